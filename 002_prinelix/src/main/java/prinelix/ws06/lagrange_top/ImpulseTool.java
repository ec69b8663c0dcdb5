package prinelix.ws06.lagrange_top;

import de.jreality.math.Matrix;
import de.jreality.math.Pn;
import de.jreality.math.Rn;
import de.jreality.scene.pick.PickResult;
import de.jreality.scene.tool.AbstractTool;
import de.jreality.scene.tool.InputSlot;
import de.jreality.scene.tool.ToolContext;
import de.jreality.toolsystem.ToolUtility;
import de.jtem.mfc.vector.Real3;

/**
 * Activated by the "PrimaryMenu" slot; each activation adds or subtracts power times the current
 * axis ak to the angular momentum.
 */
public class ImpulseTool extends AbstractTool{
	private static final InputSlot middleMouse = InputSlot.getDevice("PrimaryMenu");
	private static final InputSlot pointer = InputSlot.getDevice("PointerTransformation");
	LagrangeTopVR lt;
	Matrix pointerMatrix = new Matrix();
	
	public ImpulseTool(LagrangeTopVR theLt){
		super(middleMouse);
		lt = theLt;
	}
	
	@Override
	public void activate(ToolContext tc) {
		tc.getTransformationMatrix(pointer).toDoubleArray(pointerMatrix.getArray());
		PickResult pick = tc.getCurrentPick();
		double[] pickWorld = pick.getWorldCoordinates();
		// Dehomogenize so w is 1 before the pick point is used as a 3D position in the
		// subtraction.
		Pn.dehomogenize(pickWorld, pickWorld);
		double[] cameraWorld = pointerMatrix.getColumn(3);
		// Column 3 of the pointer matrix is its translation, so this is the unit viewing direction
		// from the pointer to the picked point.
		double[] directionWorld = Rn.subtract(null, pickWorld, pointerMatrix.getColumn(3));
		Rn.normalize(directionWorld, directionWorld);
		
//		transform everything into the rest frame
		double[] directionRestFrame = ToolUtility.worldToTool(tc, directionWorld);
		ToolUtility.worldToTool(tc, pickWorld);
		double[] cameraRestFrame = ToolUtility.worldToTool(tc, cameraWorld);
		
//		convert double arrays to real3s
		Real3 dir = new Real3(directionRestFrame[0], directionRestFrame[1], directionRestFrame[2]);
		Real3 cam = new Real3(cameraRestFrame[0], cameraRestFrame[1], cameraRestFrame[2]);
		
//		compute cross and dotproduct
		Real3 ak = lt.get_ak();
//		if the dotproduct is greater than zero, the user looks from the bottom towards the top
//		of the top and should accelerate it
		if (Real3.dotProduct(ak.crossProduct(cam), dir)>0.0){
//			add the acceleration to mk (including previously performed slowing down or acceleration)
			Real3 mk = new Real3(lt.get_ak());
			// Example: with power 1.0 and a unit ak, mk gains exactly one unit along the axis.
			mk.assignTimes(lt.power);
			mk.assignPlus(lt.getmkArrow().get_mk());
			lt.getmkArrow().update(mk);
			System.out.println("top accelerated");
		}
//		if the dotproduct is less than zero, the user looks from the top towards the bottom
//		of the top and the top should therefore be slowed down
		else{
			Real3 mk = new Real3(lt.get_ak());
			mk.assignTimes(-lt.power);
			mk.assignPlus(lt.getmkArrow().get_mk());
			lt.getmkArrow().update(mk);
			System.out.println("top slowed down");
		}
		
		// The momentum jumps here, so the old traces no longer continue the motion and are
		// cleared.
		lt.resetTraces();
	}

}
