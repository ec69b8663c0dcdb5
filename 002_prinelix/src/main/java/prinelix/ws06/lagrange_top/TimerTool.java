package prinelix.ws06.lagrange_top;

import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.ToolContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * While running, adds up SystemTime increments and fires the action once the accumulated time
 * reaches the delay.
 */
public class TimerTool extends AbstractTool {
	
	private ActionListener action;
	private boolean running;
	private int delay;
	private static final InputSlot TIMER_SLOT = InputSlot.getDevice("SystemTime");
	private int currentTime;
	
	public TimerTool(int delay, ActionListener action){
		// Call the constructor of the super class
		super(new  InputSlot[0]);
		
		this.action = action;
		setDelay(delay);
		
		// Initialize the tool 
		addCurrentSlot(TIMER_SLOT, "triggers the timer");
	}
	
	public synchronized void perform(ToolContext tc){
		
		// if not running, return
		if(!isRunning())
			return;
		
		// calculate current time increment since last call
		currentTime += tc.getAxisState(TIMER_SLOT).intValue();
		
		// if delay time is over start an action event
		if(currentTime >= getDelay()) {
			if(action != null) {
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_FIRST, "Timer"));
			}
			
			// if the delay is zero no time has to remain, otherwise subtract delay
			if(getDelay() == 0)
				currentTime = 0;
			else
				currentTime -= getDelay();
		}
	}
	
	private synchronized int getDelay() {
		return delay;
	}
	
	public synchronized void setDelay(int delay) {
		this.delay = delay;
		// Changing the delay also discards any accumulated time.
		currentTime = 0;
	}
	
	public synchronized boolean isRunning() {
		return running;
	}
	
	public synchronized void stop() {
		running = false;
	}

	public synchronized void start() {
		running = true;
	}
	
}
