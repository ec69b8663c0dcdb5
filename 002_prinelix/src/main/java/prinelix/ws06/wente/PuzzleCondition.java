package prinelix.ws06.wente;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;

import java.util.List;

/*
 * this class defines the winning condition of the puzzle, which is that all parts of
 * the surface are connected in the correct manner.
 */
public class PuzzleCondition {
	private List<SceneGraphComponent> list;
	private CurveWithTimer curve;
	/**
	 * Both matrices are row-major 4x4 rotations built from list.size(), so n is the number of
	 * pieces.
	 */
	private double rotationPlus[]; // rotation by 2*pi/n about the z axis
	private double rotationMinus[]; // rotation by -2*pi/n about the z axis
	private double gravity = 0.1;
	/**
	 * left and right hold list indices of neighbouring pieces, or -1 when there is no link; a link
	 * is always set and cleared on both pieces together.
	 */
	private class Connection {
		public int left = -1, right = -1;
	}
	private Connection concat[];
	
	public PuzzleCondition(List<SceneGraphComponent> list, CurveWithTimer c, double initialGravity){
		this.setList(list);
		curve = c;
		gravity = initialGravity;
	}
	
	/**
	 * Replacing the list resets all connections and rebuilds the rotations for the new piece
	 * count; an empty list would divide by zero in the angle.
	 */
	public void setList(List<SceneGraphComponent> list){
		this.list = list;
		concat=new Connection[list.size()];
		for(int i = 0; i < list.size(); i++)
			concat[i] = new Connection();
		double cos_theta = Math.cos(2*Math.PI/list.size());
		double sin_theta = Math.sin(2*Math.PI/list.size());
		rotationPlus = new double[16];
		rotationPlus[0] = cos_theta; rotationPlus[1] = -sin_theta;
		rotationPlus[4] = sin_theta; rotationPlus[5] = cos_theta;
		rotationPlus[10] = 1; rotationPlus[15] = 1;
		rotationMinus = new double[16];
		rotationMinus[0] = cos_theta; rotationMinus[1] = sin_theta;
		rotationMinus[4] = -sin_theta; rotationMinus[5] = cos_theta;
		rotationMinus[10] = 1; rotationMinus[15] = 1;
	}
	
	private boolean isAlreadyConnected(int current, int id){
		return isAlreadyConnectedLeft(current, id) || isAlreadyConnectedRight(current, id);
	}
	
	private boolean isAlreadyConnectedLeft(int current, int id){
		if(current == -1) return false;
		if(current == id) return true;
		return isAlreadyConnectedLeft(concat[current].left, id);
	}
	
	private boolean isAlreadyConnectedRight(int current, int id){
		if(current == -1) return false;
		if(current == id) return true;
		return isAlreadyConnectedRight(concat[current].right, id);
	}
	
	public void check(SceneGraphComponent cmp) {
		// The left pass runs first and may move pieces; the right pass then sees those new
		// positions.
		checkLeft(cmp, list.size());
		checkRight(cmp, list.size());
		if(allConnected() && allVisible(list)){
			// activate animation curve
			curve.getSceneGraphComponent().setVisible(true);
			curve.startFlow();
		} else {
			// deactivate animation curve
			curve.getSceneGraphComponent().setVisible(false);
			curve.stopFlow();
		}
	}
	
	/**
	 * depth bounds the recursion along a chain, which is walked at most list.size()+1 steps.
	 */
	private void checkLeft(SceneGraphComponent cmp, int depth){
		if(depth < 0) return;
		Transformation current = new Transformation();
		int id = list.indexOf(cmp);
		if(concat[id].left != -1) {
			// rotate left connected puzzle piece to this with offset
			current.setMatrix(cmp.getTransformation().getMatrix());
			// The left neighbour is expected at this piece's matrix rotated by -2*pi/n; if it has
			// drifted too far, both sides of the link are cleared.
			current.multiplyOnRight(rotationMinus);
			
			// close enough to snap?
			if(matricesNearEnough(list.get(concat[id].left).getTransformation(), current)){
				list.get(concat[id].left).getTransformation().setMatrix(current.getMatrix());
				checkLeft(list.get(concat[id].left), depth-1);
			} else {
				// otherwise disconnect them
				concat[concat[id].left].right = -1;
				concat[id].left = -1;
			}
		} 
		if(concat[id].left == -1) {	// also reached after a disconnect above
			// check if left-shift possible
			for(int i = 0; i < list.size(); i++){
				if(i == id) continue;
				// Skips pieces already in this chain in either direction, so the chain cannot
				// close into a loop through this search.
				if(isAlreadyConnected(id, i)) continue;
				
				current.setMatrix(list.get(i).getTransformation().getMatrix());
				current.multiplyOnRight(rotationPlus);

				// does a piece exist on the left side?
				if(matricesNearEnough(cmp.getTransformation(), current) && list.get(i).isVisible()){
					current.setMatrix(cmp.getTransformation().getMatrix());
					current.multiplyOnRight(rotationMinus);
					// A piece only snaps on when its opposite side is free; otherwise the loop
					// goes on to the next candidate.
					if(concat[i].right == -1){
						list.get(i).getTransformation().setMatrix(current.getMatrix());
						concat[id].left = i;
						concat[i].right = id;
						checkLeft(list.get(i), depth-1);
						break;
					}
				}
			}
		}
	}
	
	private void checkRight(SceneGraphComponent cmp, int depth){
		if(depth < 0) return;
		Transformation current = new Transformation();
		int id = list.indexOf(cmp);
		if(concat[id].right != -1) {
			// rotate right connected puzzle piece to this with offset
			current.setMatrix(cmp.getTransformation().getMatrix());
			current.multiplyOnRight(rotationPlus);
			
			// close enough to snap?
			if(matricesNearEnough(list.get(concat[id].right).getTransformation(), current)){
				list.get(concat[id].right).getTransformation().setMatrix(current.getMatrix());
				checkRight(list.get(concat[id].right), depth-1);
			} else {
				// otherwise disconnect them
				concat[concat[id].right].left = -1;
				concat[id].right = -1;
			}
		}
		if(concat[id].right == -1) {	// also reached after a disconnect above
			// check if right-shift possible
			for(int i = 0; i < list.size(); i++){
				if(i == id) continue;
				if(isAlreadyConnected(id, i)) continue;
				current.setMatrix(list.get(i).getTransformation().getMatrix());
				current.multiplyOnRight(rotationMinus);

				// does a piece exist on the right side?
				if(matricesNearEnough(cmp.getTransformation(), current) && list.get(i).isVisible()){
					current.setMatrix(cmp.getTransformation().getMatrix());
					current.multiplyOnRight(rotationPlus);
					if(concat[i].left == -1){
						list.get(i).getTransformation().setMatrix(current.getMatrix());
						concat[id].right = i;
						concat[i].left = id;
						checkRight(list.get(i), depth-1);
						break;
					}
				}
			}
		}
	}
	
	private boolean allVisible(List<SceneGraphComponent> list){
		boolean visible = true;
		for(int i = 0; i < list.size(); i++) {
			visible &= list.get(i).isVisible();
		}
		return visible;
	}
	
	private boolean allConnected(){
		int count = 1;	// counts piece 0 itself

		// Counts piece 0 plus everything reachable left and right of it; the 37 cap stops the walk
		// if the links form a cycle. A one-piece list never counts as connected, because piece 0
		// has no neighbours.
		if(concat[0].left == -1 && concat[0].right == -1) return false;	// piece 0 has no neighbours
		
		// left:
		int s = concat[0].left;
		while(s != -1 && count < 37){
			s = concat[s].left;
			count++;
		}
		
		// right:
		s = concat[0].right;
		while(s != -1 && count < 37){
			s = concat[s].right;
			count++;
		}
		
		if(count == list.size()) return true;
		else return false;
	}
	
	/**
	 * Compares the squared Frobenius distance of the two 4x4 matrices against gravity, so raising
	 * gravity widens the snap range.
	 */
	private boolean matricesNearEnough(Transformation a, Transformation b){
		double sum=0;
		for(int i = 0; i < a.getMatrix().length; i++)
			sum += Math.pow((a.getMatrix()[i]-b.getMatrix()[i]), 2);
		if(sum < gravity) return true; // config. param!
		else return false;
	}

	public void setGravity(double g) {
		gravity = g;
	}
}
