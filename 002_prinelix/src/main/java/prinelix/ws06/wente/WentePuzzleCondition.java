/*
 * Snaps a dragged torus piece onto the other pieces. A snap happens when the piece's 4×4 transform
 * lies within epsilon of a visible piece's transform rotated ±120° about Z. concat records which
 * ordered pairs are already joined. Once a pair is joined, the partner is moved to follow the
 * dragged piece instead of the dragged piece jumping again. The curve is shown and flowing only
 * when exactly two fits are counted and the first three pieces are all visible.
 */
package prinelix.ws06.wente;

import de.jreality.scene.SceneGraphComponent;
import de.jreality.scene.Transformation;

import java.util.List;

public class WentePuzzleCondition {

	private List<SceneGraphComponent> list;
	private CurveWithTimer curve;
	private double[] rotationPlus;
	private double[] rotationMinus;
	private int count=0;
	/**
	 * concat[i][j] marks piece j as joined at piece i's +120° position, and concat[j][i] at its
	 * −120° position. It is 3×3, so the list must hold at most three pieces.
	 */
	private boolean[][] concat;
	private static final double epsilon=0.1;
	
	public WentePuzzleCondition(List<SceneGraphComponent> list,CurveWithTimer c){
		
		// Rotation Matrix Zaxis (spaceorientation) anti-clockwise 120 degrees
		double theta=2*Math.PI/3.0;
		double costheta=Math.cos(theta);
		double sintheta=Math.sin(theta);
		rotationPlus= new double[]{costheta,-sintheta,0,0,sintheta,costheta,0,0,0,0,1,0,0,0,0,1};
		
		// Rotation Matrix Zaxis (spaceorientation) anti-clockwise -120 degrees
		rotationMinus= new double[]{costheta,sintheta,0,0,-sintheta,costheta,0,0,0,0,1,0,0,0,0,1};

		concat=new boolean[3][3];

		// list and curve
		this.list=list;
		curve=c;
	}
	
	public void check(SceneGraphComponent cmp){
		
		//temporarily count of how many fit
		count=0;

		Transformation current=new Transformation();
		
		// If cmp is not in the list, id is −1 and indexing concat throws.
		int id=list.indexOf(cmp);
		
		// check all torii for compatibility
		for(int i=0;i<list.size();i++){
			
			if(i==id) continue;


			current.setMatrix(list.get(i).getTransformation().getMatrix());
			current.multiplyOnRight(rotationPlus);
			if(matricesNearEnough(cmp.getTransformation(),current)&&list.get(i).isVisible()){
				// The pair is already joined, so the partner is set to cmp rotated by −120°, which
				// is the inverse relation, and is dragged along.
				if(concat[i][id]){
					// already connected
					current.setMatrix(cmp.getTransformation().getMatrix());
					current.multiplyOnRight(rotationMinus);
					list.get(i).getTransformation().setMatrix(current.getMatrix());
				}else{
					cmp.getTransformation().setMatrix(current.getMatrix());
					concat[i][id]=true;
				}
				count++;
			}else{
				// Clearing the flag when the pieces move apart lets the next approach snap again.
				concat[i][id]=false;
			}

	
			current.setMatrix(list.get(i).getTransformation().getMatrix());
			current.multiplyOnRight(rotationMinus);
			if(matricesNearEnough(cmp.getTransformation(),current)&&list.get(i).isVisible()){
				if(concat[id][i]){
					current.setMatrix(cmp.getTransformation().getMatrix());
					current.multiplyOnRight(rotationPlus);
					list.get(i).getTransformation().setMatrix(current.getMatrix());
				}else{
					cmp.getTransformation().setMatrix(current.getMatrix());
					concat[id][i]=true;
				}
				count++;
			}else{
				concat[id][i]=false;
			}
		}

		// set curve visible
		if(count==2&&list.get(0).isVisible()&&list.get(1).isVisible()&&list.get(2).isVisible()){
			curve.getSceneGraphComponent().setVisible(true);
			curve.startFlow();
		}else{
			curve.getSceneGraphComponent().setVisible(false);
			curve.stopFlow();		
		}
	}
	
	private boolean matricesNearEnough(Transformation a,Transformation b){
		double sum=0;
		for(int i=0;i<a.getMatrix().length;i++){
			// Sums the squared entry differences, which is the squared Frobenius distance. For
			// example, a translation differing by 0.3 on one axis gives 0.09, which is below 0.1,
			// so the transforms count as near enough.
			sum+=Math.pow(a.getMatrix()[i]-b.getMatrix()[i],2);
		}
	
		if(sum<epsilon) return true;
		else return false;
	}
}
