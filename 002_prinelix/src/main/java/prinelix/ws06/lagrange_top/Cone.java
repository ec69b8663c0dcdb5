/*
 * Builds the top's body as a double cone: detail rim points on a circle at height √2 are joined by
 * triangles to a bottom tip at the origin and a top center on the axis. One extra point above that
 * center carries a red axis line. The constructor clamps alpha into (0, 4) and derives the rim
 * radius from it. setAlpha recomputes the rim in place and leaves the edges, faces and colors as
 * built.
 */
package prinelix.ws06.lagrange_top;

import de.jreality.geometry.IndexedFaceSetFactory;

import java.awt.Color;

public class Cone extends Top{

	private Color[] colorList;
	private Color ithColor;

	private double radius;

	private IndexedFaceSetFactory psf;
	private double[][] points;
	private int detail;

	public Cone(int detail, double alpha){

		// initialize
		this.detail = detail;
		// The clamp keeps 4/alpha - 1 positive, so the power below is real: alpha of 4 or more
		// becomes 3.9, and zero or less becomes 0.1.
		if(alpha >= 4){alpha = 3.9; System.out.println("above maximum alpha; reset to 3.9");}
		else if(alpha <= 0){alpha = .1; System.out.println("below minimum alpha; reset to .1");}
		this.alpha = alpha;
		
		// radius = 2√2·(4/alpha - 1)^(-1/2); for alpha 2 the factor is 1 and radius is about 2.83,
		// for alpha 3 it is √3 and radius is about 4.90.
		radius = 2*Math.sqrt(2)*Math.pow(4/alpha - 1, -.5);
		// Indices 0..detail-1 are the rim, detail is the bottom tip, detail+1 the top center and
		// detail+2 the point at height 2.
		points = new double[detail + 3][3];
		int[][] lines = new int [3*detail + 1][2];
		int[][] faces = new int [2*detail][4];
		
		// points on the rim circle

			for(int i = 0; i < detail ; i++){
				points[i][0] = radius * Math.cos(2*Math.PI*i/detail);
				points[i][1] = radius * Math.sin(2*Math.PI*i/detail);
				points[i][2] = Math.sqrt(2);
			}
		
		// bottom/top tip center points
		points[detail][0] = 0.0;
		points[detail][1] = 0.0;
		points[detail][2] = 0.0;
		points[detail + 1][0] = 0.0;
		points[detail + 1][1] = 0.0;
		points[detail + 1][2] = Math.sqrt(2);

		// rubbish point for the plane
		points[detail + 2][0] = 0.0;
		points[detail + 2][1] = 0.0;
		points[detail + 2][2] = 2.0;
		
		for(int i = 0; i < detail ; i++){
			// lines to the tips
			lines[i][0] = detail;
			lines[i][1] = i;
			lines[detail + i][0] = detail + 1;
			lines[detail + i][1] = i;
			// apex circle
			lines[2*detail + i][0] = i;
			lines[2*detail + i][1] = (i + 1)%detail;
		}
		// center line where the rubbish is
		lines[3*detail][0] = detail + 1;
		lines[3*detail][1] = detail + 2;

		// triangles
		// 2*detail of them
		for(int i = 0; i < detail; i++){
			// faces to bottom tip
			faces[i][0] = detail;
			faces[i][1] = i;
			faces[i][2] = (i + 1)%detail;
			faces[i][3] = detail;
			// faces to top tip
			faces[detail + i][0] = detail + 1;
			faces[detail + i][1] = i;
			faces[detail + i][2] = (i + 1)%detail;
			faces[detail + i][3] = detail + 1;
		}
		
		psf = new IndexedFaceSetFactory();
		psf.setGenerateFaceNormals(true);
		psf.setGenerateVertexNormals(true);
		psf.setVertexCount(detail + 3);
		psf.setLineCount(3*detail + 1);
		psf.setFaceCount(2*detail);
		psf.setVertexCoordinates(points);
		psf.setEdgeIndices(lines);
		psf.setFaceIndices(faces);

		// edge colors

			colorList = new Color[3*detail+1];
			for(int i = 0; i < detail ; i++){
				// The edge color runs from red to green around the rim using integer division;
				// with detail 4 and i 2 it is (128, 127, 0). Face i and face detail+i share this
				// color because faceColorList copies the first 2*detail entries.
				ithColor = new Color(255 - (255*i/detail), 255*i/detail, 0);
				colorList[i] = ithColor;
				colorList[i + detail] = ithColor;
				colorList[2*detail + i] = ithColor;
			}
			colorList[3*detail] = Color.RED;
		
		psf.setEdgeColors(colorList);

		// face colors
			 Color[] faceColorList = new Color[2*detail];
			 for(int i = 0; i < faceColorList.length; i++){faceColorList[i] = colorList[i];}
			 psf.setFaceColors(faceColorList);

		psf.update();
		
		this.setGeometry(psf.getGeometry());

	}

	/**
	 * Each pass clamps alpha again, recomputes the radius and moves rim point i, then pushes all
	 * coordinates to the factory.
	 */
	public void setAlpha(double alpha){
	for(int i = 0; i < detail ; i++){
		if(alpha >= 4){alpha = 3.9; System.out.println("above maximum alpha; reset to 3.9");}
		else if(alpha <= 0){alpha = .1; System.out.println("below minimum alpha; reset to .1");}
		this.alpha = alpha;
		
		radius = 2*Math.sqrt(2)*Math.pow(4/alpha - 1, -.5);
		points[i][0] = radius * Math.cos(2*Math.PI*i/detail);
		points[i][1] = radius * Math.sin(2*Math.PI*i/detail);
		points[i][2] = Math.sqrt(2);
		psf.setVertexCoordinates(points);
		psf.update();
		}		
	}
}
