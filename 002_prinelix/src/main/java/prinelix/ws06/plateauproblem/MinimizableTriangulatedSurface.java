/*
 * Builds a triangle mesh spanning a closed polygon in space, runs a conjugate gradient search on
 * its vertex coordinates first with the function held in reg and then with the one held in area,
 * and shows the result as a jReality face set. Coordinates live twice: in vertices, which feeds
 * the face set factory, and in flatVertices, the interleaved x,y,z array the searches change, and
 * each routine that edits one copies it into the other before the factory is updated. setBoundary
 * builds the mesh and both functions, subdivide quarters every triangle and doubles subdivnum, and
 * moveBoundary only slides existing boundary vertices. remoteMain wires a polygon editor so each
 * edit calls adjustBoundary, which chooses between rebuilding and moving.
 */
package prinelix.ws06.plateauproblem;

import de.jreality.geometry.IndexedFaceSetFactory;
import de.jreality.scene.SceneGraphComponent;
import de.jreality.swing.jrwindows.JRWindow;
import de.jreality.ui.viewerapp.ViewerApp;
import de.jreality.util.PickUtility;
import de.jreality.vr.ViewerVR;
import de.jtem.jreality.polygons.PolygonEditor;
import de.jtem.jreality.polygons.PolygonShape;
import de.jtem.numericalMethods.calculus.minimizing.ConjugateGradient;

import java.io.InputStream;
import java.util.Hashtable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MinimizableTriangulatedSurface {

	/**
	 * Scene node returned by getComponent; its geometry is the factory's face set, attached once
	 * in the constructor.
	 */
	private SceneGraphComponent cmp;
	/**
	 * Factory that every rebuild, subdivision and minimization pushes the vertex, face and edge
	 * arrays into before calling update.
	 */
	private IndexedFaceSetFactory ifsf;
	/**
	 * One xyz triple per vertex; the first n are the polygon points as built, later ones are grid,
	 * centre or midpoint vertices.
	 */
	private double[][] vertices;
	/**
	 * Same coordinates as x0,y0,z0,x1,... so vertex i sits at 3i..3i+2; this is the array the
	 * conjugate gradient searches change.
	 */
	private double[] flatVertices;
	private int[][] faces;
	/**
	 * Pairs of vertex indices; subdivide gives the midpoint of edge i the vertex index
	 * vertices.length + i, so edge order decides the new numbering.
	 */
	private int[][] edges;
	private AreaFunction area;
	private RegularityFunction reg;
	/**
	 * True for vertices on the polygon: the given points and midpoints of edges whose two ends are
	 * both fixed.
	 */
	private boolean[] fixedPoints;
	/**
	 * For each vertex, the indices of the faces containing it; every row is allocated at its final
	 * size and then filled slot by slot.
	 */
	private int[][] adjacentTriangles;
	/**
	 * Vertex indices of the boundary in loop order; with subdivnum s, entry i*s+j lies on polygon
	 * edge i, j/s of the way towards point i+1.
	 */
	private int[] boundaryIndex;

	private int subdivnum = 1; //how many times boundary points need to be subdivided,
		//equal to 2^(number of subdivisions)
	
	public MinimizableTriangulatedSurface(double[][] boundary) {
		ifsf = new IndexedFaceSetFactory();
		ifsf.setGenerateFaceNormals(true);
		ifsf.setGenerateVertexNormals(true);
		// Must run before the two functions are built, since it creates the vertex, face,
		// adjacency and fixed arrays they are given.
		setBoundary(boundary);
		area = new AreaFunction(vertices.length, faces, adjacentTriangles, fixedPoints);
		reg = new RegularityFunction(vertices.length, faces, adjacentTriangles, fixedPoints);
		cmp = new SceneGraphComponent();
		cmp.setName("surface");
		cmp.setGeometry(ifsf.getIndexedFaceSet());
	}
	
	/**
	 * If the point count is unchanged, only the existing boundary vertices move and the mesh
	 * topology, subdivisions included, is kept. Otherwise the whole mesh is rebuilt.
	 */
	public void adjustBoundary(double[][] boundary){
		// After altSetBoundary subdivnum is 1, so this is a plain count check; after
		// oldSetBoundary with 6 points it is 8, and 6*8 matches the 48 boundary entries.
		if(boundary.length*subdivnum==boundaryIndex.length){
			moveBoundary(boundary);
		} else{
			setBoundary(boundary);
		}
	}
	
	/**
	 * Delegates to the grid triangulation; oldSetBoundary is the fan-based alternative.
	 */
	public void setBoundary(double[][] boundary){
		altSetBoundary(boundary);
	}
	
	/**
	 * Fan triangulation: one free centre vertex at index n, placed at the origin, joined to every
	 * point, giving n faces (n, i, i+1) with the last wrapping to 0; three subdivisions then raise
	 * subdivnum to 8 before minimizing. Example: 5 points give 6 vertices, 5 faces and 10 edges
	 * before subdividing.
	 */
	public void oldSetBoundary(double[][] boundary){
		subdivnum = 1;
		ifsf.setVertexCount(boundary.length + 1);
		ifsf.setFaceCount(boundary.length);
		ifsf.setLineCount(2 * boundary.length);
	
		vertices = new double[boundary.length + 1][3];
		faces = new int[boundary.length][3];
		edges = new int[2*boundary.length][2];
		fixedPoints = new boolean[vertices.length];
		adjacentTriangles = new int[vertices.length][]; 
		boundaryIndex = new int[boundary.length];
	
		//add edges and vertices from the points in boundary
		for(int i=0;i<boundary.length;i++){
			// Boundary points are copied and fixed; edge i is the spoke from the centre to point
			// i, and edges n..2n-1 are filled below as the rim.
			vertices[i] = boundary[i].clone();
			boundaryIndex[i] = i;
			fixedPoints[i] = true;
			edges[i][0] = boundary.length;
			edges[i][1] = i;
		}

		// Vertex i+1 lies in faces i and i+1; vertex 0 lies in face 0 and in the wrapping face
		// n-1.
		for(int i=0;i<boundary.length-1;i++){
			adjacentTriangles[i+1] = new int[2];
			adjacentTriangles[i+1][0] = i+1;
			adjacentTriangles[i+1][1] = i;
		}
		adjacentTriangles[0] = new int[2];
		adjacentTriangles[0][0] = 0;
		adjacentTriangles[0][1] = boundary.length-1;
		
		vertices[vertices.length-1][0] = 0;
		vertices[vertices.length-1][1] = 0;
		vertices[vertices.length-1][2] = 0;
		fixedPoints[vertices.length-1] = false;

	
		//make some faces and edges
		
		for(int i=0;i<boundary.length;i++){
			faces[i][0] = boundary.length;
		}


		for(int i=0;i<boundary.length-1;i++){
			faces[i][1] = i;
			faces[i][2] = i+1;

			edges[boundary.length + i][0] = i;
			edges[boundary.length + i][1] = i+1;
		}
		
		// The centre vertex lies in all n faces.
		adjacentTriangles[boundary.length] = new int[boundary.length];
		for(int i=0;i<boundary.length;i++){
			adjacentTriangles[boundary.length][i] = i;
		}
		
		// Last face and last rim edge close the loop from point n-1 back to point 0.
		faces[boundary.length - 1][1] = boundary.length - 1;
		faces[boundary.length - 1][2] = 0;

		edges[2*boundary.length - 1][0] = boundary.length - 1;
		edges[2*boundary.length - 1][1] = 0;

		ifsf.setVertexCoordinates(vertices);
		ifsf.setFaceIndices(faces);
		ifsf.setEdgeIndices(edges);
		ifsf.update();
		
		area = new AreaFunction(vertices.length, faces, adjacentTriangles, fixedPoints);
		reg = new RegularityFunction(vertices.length, faces, adjacentTriangles, fixedPoints);

		flatVertices = new double[3*vertices.length];

		for(int i=0;i<vertices.length;i++)
			for(int j=0;j<3;j++)
				flatVertices[3*i+j] = vertices[i][j];
		
		// Each call quadruples the faces, so 5 points end with 5*64 = 320 faces and 40 boundary
		// vertices.
		subdivide();
		subdivide();
		subdivide();
		
		minimize();
		
	}
	
	public void altSetBoundary(double[][] boundary){
		//triangulates the polygon with an inner grid of right triangles of side t
		//(t = n/3, remainder r) which is connected to the boundary points
		
		subdivnum = 1;
		
		// Needs at least three points: with t = 0 the index 3t-1 used below is negative. Example n
		// = 7: t = 2, r = 1.
		int t = boundary.length/3;
		int r = boundary.length - 3*t; //remainder (0,1,2)
		
		// The inner grid has t+1 rows with t+1-i vertices in row i, (t+1)(t+2)/2 in all. For n = 7
		// this gives 7+6 = 13 vertices and 4+7+6 = 17 faces: t² grid triangles plus 6t+r triangles
		// in the ring between polygon and grid.
		int vertexCount = (boundary.length + (t+2)*(t+1)/2);		
		int lineCount = 2*boundary.length + 3*t + (t+2)*(t+1)/2 + t*t - 1;
		int faceCount = t*t + boundary.length + 3*t;;
	
		ifsf.setVertexCount(vertexCount);
		ifsf.setFaceCount(faceCount);
		ifsf.setLineCount(lineCount);
	
		vertices = new double[vertexCount][3];
		faces = new int[faceCount][3];
		edges = new int[lineCount][2];
		fixedPoints = new boolean[vertices.length];
		adjacentTriangles = new int[vertices.length][]; 
		boundaryIndex = new int[boundary.length];
		// adjIndex[v] counts how many slots of adjacentTriangles[v] are already filled.
		int[] adjIndex = new int[vertices.length];
	
		//add edges and vertices from the points in boundary
		for(int i=0;i<boundary.length;i++){
			vertices[i] = boundary[i].clone();
			boundaryIndex[i] = i;
			fixedPoints[i] = true;
			edges[i][0] = i;
			if(i<boundary.length-1)
				edges[i][1] = i+1;
			else
				edges[i][1] = 0;
			// Boundary points get 3 face slots, except where the ring closes with fewer triangles:
			// point 0 when r = 1, points 0 and 3t+1 when r = 2.
			if(r==0)
				adjacentTriangles[i] = new int[3];
			if(r==1){
				if(i==0)
					adjacentTriangles[i] = new int[2];
				else
					adjacentTriangles[i] = new int[3];
			}	
			if(r==2){
				if(i==0 || i == 3*t+1)
					adjacentTriangles[i] = new int[2];
				else
					adjacentTriangles[i] = new int[3];
			}	
		}
		
		// Next free slots: the first n edges are the polygon loop, and grid vertices start right
		// after the boundary points.
		int vertIndex = boundary.length;
		int edgeIndex = boundary.length;
		int faceIndex = 0;
		int[] innerBoundary = new int[3*t];
		

		//lock in locations which we need for the boundary later
		for(int i=0;i<t+1;i++)
			innerBoundary[i] = boundary.length + i;
		// innerBoundary walks the grid's rim: row 0 left to right, the last vertex of each row up
		// the hypotenuse, then the first vertex of each row back down the y axis, 3t vertices in
		// all. For n = 7, t = 2 it is 7, 8, 9, 11, 12, 10.
		for(int i=1;i<t+1;i++)
			innerBoundary[t+i] = innerBoundary[t+i-1]+t+1-i;
		for(int i=1;i<t;i++)
			innerBoundary[2*t+i] = innerBoundary[2*t+i-1] - i -1;	


		//we go each row parallel to the x axis, starting at the y axis and going along until we hit the
		//hypotenuse
		
		for(int i=0;i<t+1;i++) //row
			for(int j=0;j<t+1-i;j++){ //element
				// Slots for the faces each grid vertex will join: 4+r at the origin corner, which
				// also takes the closing ring triangles, 4 at the other two corners, 6 elsewhere.
				if(i+j==0)
					adjacentTriangles[vertIndex] = new int[4+r];
				else if (i==t || j==t)
					adjacentTriangles[vertIndex] = new int[4];
				else
					adjacentTriangles[vertIndex] = new int[6];	
				vertIndex++;
			}
		
		vertIndex = boundary.length;
		
		for(int i=0;i<t+1;i++) //row
			for(int j=0;j<t+1-i;j++){ //element
				// The grid is laid flat in z = 0 with spacing 0.5 whatever the polygon's position;
				// these coordinates are only the starting point for minimize().
				vertices[vertIndex][2] = 0;
				vertices[vertIndex][1] = 0.5*i;
				vertices[vertIndex][0] = 0.5*j;	
				//draw in x direction to next (if we're not by the hypotenuse)
				if(j<t-i){
					//newedge
					edges[edgeIndex][0] = vertIndex; //current vertex
					edges[edgeIndex][1] = vertIndex+1; //next vertex
					//edge to the vertex in the next row
					edges[edgeIndex+1][0] = vertIndex;
					// Row i holds t+1-i vertices, so adding that steps to the vertex straight
					// above and adding t-i to the one above-left; for n = 7, t = 2, vertex 8 has
					// 11 above and 10 above-left.
					edges[edgeIndex+1][1] = vertIndex+t+1-i;
					//newface
					faces[faceIndex][0] = vertIndex;
					faces[faceIndex][1] = vertIndex+1;
					faces[faceIndex][2] = vertIndex+t+1-i;
					adjacentTriangles[vertIndex][adjIndex[vertIndex]] = faceIndex;
					adjacentTriangles[vertIndex+1][adjIndex[vertIndex+1]] = faceIndex;
					adjacentTriangles[vertIndex+t+1-i][adjIndex[vertIndex+t+1-i]] = faceIndex;
					adjIndex[vertIndex]++;
					adjIndex[vertIndex+1]++;
					adjIndex[vertIndex+t+1-i]++;

					edgeIndex+=2;
					faceIndex++;
				}
				//diagonal edge to the next row (not on the y axis)
				if(j>0){
					//newedge
					edges[edgeIndex][0] = vertIndex; //current vertex
					edges[edgeIndex][1] = vertIndex+t-i; //next vertex
					edgeIndex++;
					
					//newface for upper face except edge face
					if(j<t-i){
						// Upper triangle: this vertex, the one above, the one above-left; the last
						// vertex of a row has none.
						faces[faceIndex][0] = vertIndex; //current vertex
						faces[faceIndex][1] = vertIndex+t+1-i; //vertex above
						faces[faceIndex][2] = vertIndex+t-i; //top
						adjacentTriangles[vertIndex][adjIndex[vertIndex]] = faceIndex;
						adjacentTriangles[vertIndex+t-i][adjIndex[vertIndex+t-i]] = faceIndex;
						adjacentTriangles[vertIndex+t+1-i][adjIndex[vertIndex+t+1-i]] = faceIndex;						adjIndex[vertIndex]++;
						adjIndex[vertIndex+t-i]++;
						adjIndex[vertIndex+t+1-i]++;
						faceIndex++;
					}
				}
				vertIndex++;
			}
			
		//connect the boundary with the inner boundary, 2 triangles per step
		for(int i=0;i<3*t-1;i++){
			// Boundary point i is paired with inner rim vertex i, and faces (inner i, point i,
			// point i+1) and (inner i, point i+1, inner i+1) fill the strip. Only the first 3t
			// points are paired; the r leftover points are handled after the loop.
			edges[edgeIndex][0] = boundaryIndex[i];
			edges[edgeIndex][1] = innerBoundary[i];
			edges[edgeIndex+1][0] = boundaryIndex[i+1];
			edges[edgeIndex+1][1] = innerBoundary[i];
			faces[faceIndex][0] = innerBoundary[i];
			faces[faceIndex][2] = boundaryIndex[i+1];
			faces[faceIndex][1] = boundaryIndex[i];
			adjacentTriangles[innerBoundary[i]][adjIndex[innerBoundary[i]]]=faceIndex;
			adjacentTriangles[boundaryIndex[i+1]][adjIndex[boundaryIndex[i+1]]]=faceIndex;
			adjacentTriangles[boundaryIndex[i]][adjIndex[boundaryIndex[i]]]=faceIndex;
			adjIndex[innerBoundary[i]]++;
			adjIndex[boundaryIndex[i+1]]++;
			adjIndex[boundaryIndex[i]]++;

			faces[faceIndex+1][0] = innerBoundary[i];
			faces[faceIndex+1][2] = innerBoundary[i+1];
			faces[faceIndex+1][1] = boundaryIndex[i+1];
			adjacentTriangles[innerBoundary[i]][adjIndex[innerBoundary[i]]]=faceIndex+1;
			adjacentTriangles[innerBoundary[i+1]][adjIndex[innerBoundary[i+1]]]=faceIndex+1;
			adjacentTriangles[boundaryIndex[i+1]][adjIndex[boundaryIndex[i+1]]]=faceIndex+1;
			adjIndex[innerBoundary[i]]++;
			adjIndex[innerBoundary[i+1]]++;
			adjIndex[boundaryIndex[i+1]]++;

			edgeIndex+=2;
			faceIndex+=2;	
		}

		//edge connecting the last inner boundary vertex with its boundary vertex
		edges[edgeIndex][0] = boundaryIndex[3*t-1];
		edges[edgeIndex][1] = innerBoundary[3*t-1];
		edgeIndex++;

		//closing the loop directly if we have a boundary of r=0
		if(r==0){
			// With n = 3t the strip closes like one more loop step that wraps to point 0 and inner
			// vertex 0.
			edges[edgeIndex][0] = innerBoundary[3*t-1];
			edges[edgeIndex][1] = boundaryIndex[0];
		
			faces[faceIndex][0] = innerBoundary[3*t-1];
			faces[faceIndex][2] = boundaryIndex[0];
			faces[faceIndex][1] = boundaryIndex[3*t-1];
			adjacentTriangles[innerBoundary[3*t-1]][adjIndex[innerBoundary[3*t-1]]]=faceIndex;
			adjacentTriangles[boundaryIndex[0]][adjIndex[boundaryIndex[0]]]=faceIndex;
			adjacentTriangles[boundaryIndex[3*t-1]][adjIndex[boundaryIndex[3*t-1]]]=faceIndex;
			adjIndex[innerBoundary[3*t-1]]++;
			adjIndex[boundaryIndex[0]]++;
			adjIndex[boundaryIndex[3*t-1]]++;
			
			faces[faceIndex+1][0] = innerBoundary[3*t-1];
			faces[faceIndex+1][2] = innerBoundary[0];
			faces[faceIndex+1][1] = boundaryIndex[0];
			adjacentTriangles[innerBoundary[3*t-1]][adjIndex[innerBoundary[3*t-1]]]=faceIndex+1;
			adjacentTriangles[innerBoundary[0]][adjIndex[innerBoundary[0]]]=faceIndex+1;
			adjacentTriangles[boundaryIndex[0]][adjIndex[boundaryIndex[0]]]=faceIndex+1;
			adjIndex[innerBoundary[3*t-1]]++;
			adjIndex[innerBoundary[0]]++;
			adjIndex[boundaryIndex[0]]++;
		}
		
		
		if(r>0){
		//2 edges connecting
			edges[edgeIndex][0] = innerBoundary[3*t-1];
			edges[edgeIndex][1] = boundaryIndex[3*t];
			edges[edgeIndex+1][0] = innerBoundary[0];
			edges[edgeIndex+1][1] = boundaryIndex[3*t];
			edgeIndex+=2;
			
			// Point 3t, the first unpaired one, takes the triangle after point 3t-1 and the
			// triangle bridging inner vertices 3t-1 and 0.
			faces[faceIndex][0] = innerBoundary[3*t-1];
			faces[faceIndex][2] = boundaryIndex[3*t];
			faces[faceIndex][1] = boundaryIndex[3*t-1];
			adjacentTriangles[innerBoundary[3*t-1]][adjIndex[innerBoundary[3*t-1]]]=faceIndex;
			adjacentTriangles[boundaryIndex[3*t]][adjIndex[boundaryIndex[3*t]]]=faceIndex;
			adjacentTriangles[boundaryIndex[3*t-1]][adjIndex[boundaryIndex[3*t-1]]]=faceIndex;
			adjIndex[innerBoundary[3*t-1]]++;
			adjIndex[boundaryIndex[3*t]]++;
			adjIndex[boundaryIndex[3*t-1]]++;
			
			faces[faceIndex+1][0] = innerBoundary[3*t-1];
			faces[faceIndex+1][2] = innerBoundary[0];
			faces[faceIndex+1][1] = boundaryIndex[3*t];
			adjacentTriangles[innerBoundary[3*t-1]][adjIndex[innerBoundary[3*t-1]]]=faceIndex+1;
			adjacentTriangles[innerBoundary[0]][adjIndex[innerBoundary[0]]]=faceIndex+1;
			adjacentTriangles[boundaryIndex[3*t]][adjIndex[boundaryIndex[3*t]]]=faceIndex+1;
			adjIndex[innerBoundary[3*t-1]]++;
			adjIndex[innerBoundary[0]]++;
			adjIndex[boundaryIndex[3*t]]++;
			
			faceIndex+=2;
			//one more triangle closing the gap at boundary vertex 0
			if(r==1){
				faces[faceIndex][0] = innerBoundary[0];
				faces[faceIndex][2] = boundaryIndex[0];
				faces[faceIndex][1] = boundaryIndex[3*t];
				adjacentTriangles[innerBoundary[0]][adjIndex[innerBoundary[0]]]=faceIndex;
				adjacentTriangles[boundaryIndex[0]][adjIndex[boundaryIndex[0]]]=faceIndex;
				adjacentTriangles[boundaryIndex[3*t]][adjIndex[boundaryIndex[3*t]]]=faceIndex;
				adjIndex[innerBoundary[0]]++;
				adjIndex[boundaryIndex[0]]++;
				adjIndex[boundaryIndex[3*t]]++;
				faceIndex++;
			}

			if(r==2){
				// With two leftover points 3t and 3t+1, inner vertex 0 fans across them to point 0
				// in two triangles.
				edges[edgeIndex][0] = innerBoundary[0];
				edges[edgeIndex][1] = boundaryIndex[3*t+1];
				
				edgeIndex++;
				//twotriangles
				faces[faceIndex][0] = innerBoundary[0];
				faces[faceIndex][2] = boundaryIndex[0];
				faces[faceIndex][1] = boundaryIndex[3*t+1];
				adjacentTriangles[innerBoundary[0]][adjIndex[innerBoundary[0]]]=faceIndex;
				adjacentTriangles[boundaryIndex[0]][adjIndex[boundaryIndex[0]]]=faceIndex;
				adjacentTriangles[boundaryIndex[3*t+1]][adjIndex[boundaryIndex[3*t+1]]]=faceIndex;
				adjIndex[innerBoundary[0]]++;
				adjIndex[boundaryIndex[0]]++;
				adjIndex[boundaryIndex[3*t+1]]++;
				
				faces[faceIndex+1][0] = innerBoundary[0];
				faces[faceIndex+1][2] = boundaryIndex[3*t+1];
				faces[faceIndex+1][1] = boundaryIndex[3*t];
				adjacentTriangles[innerBoundary[0]][adjIndex[innerBoundary[0]]]=faceIndex+1;
				adjacentTriangles[boundaryIndex[3*t+1]][adjIndex[boundaryIndex[3*t+1]]]=faceIndex+1;
				adjacentTriangles[boundaryIndex[3*t]][adjIndex[boundaryIndex[3*t]]]=faceIndex+1;
				adjIndex[innerBoundary[0]]++;
				adjIndex[boundaryIndex[3*t+1]]++;
				adjIndex[boundaryIndex[3*t]]++;
				
				faceIndex+=2;
			}		
		}
			
		// Edge and face arrays are now full; the factory counts were set from the same formulas
		// above.
		ifsf.setVertexCoordinates(vertices);
		ifsf.setFaceIndices(faces);
		ifsf.setEdgeIndices(edges);
		ifsf.update();
		
		// Both functions are rebuilt because they were built from the old arrays; flatVertices is
		// refilled before minimize() reads it.
		area = new AreaFunction(vertices.length, faces, adjacentTriangles, fixedPoints);
		reg = new RegularityFunction(vertices.length, faces, adjacentTriangles, fixedPoints);

		flatVertices = new double[3*vertices.length];

		for(int i=0;i<vertices.length;i++)
			for(int j=0;j<3;j++)
				flatVertices[3*i+j] = vertices[i][j];

		// The rebuild leaves subdivnum at 1, so later edits with the same point count go through
		// moveBoundary.
		minimize();
		
	}
	
	public void moveBoundary(double[][] boundary){
		// The layout relies on each polygon edge owning subdivnum consecutive entries of
		// boundaryIndex, as subdivide arranges them.
		if(boundary.length*subdivnum != boundaryIndex.length)
			System.out.println("Error: Tried to change boundary size with moveBoundary: " + boundary.length*subdivnum + " " + boundaryIndex.length);	
	
		//subdivison*index = corresponding location in boundary:
		
			//for each point in the polygonshape
			for(int i=0;i<boundary.length-1;i++){
			//between that point and the next, linearly move increasing from 0..1
				for(int j=0;j<subdivnum;j++){
					// Vertex num sits at fraction j/subdivnum along edge i. Example subdivnum 4, j
					// = 1: 0.75*boundary[i] + 0.25*boundary[i+1]; j = 0 lands exactly on
					// boundary[i].
					int num = i*subdivnum+j;
					vertices[boundaryIndex[num]][0] = (1-(double)j/subdivnum)*boundary[i][0] + ((double)j/subdivnum)*boundary[i+1][0];
					vertices[boundaryIndex[num]][1] = (1-(double)j/subdivnum)*boundary[i][1] + ((double)j/subdivnum)*boundary[i+1][1];
					vertices[boundaryIndex[num]][2] = (1-(double)j/subdivnum)*boundary[i][2]+ ((double)j/subdivnum)*boundary[i+1][2];
					// Both copies must change: minimize() reads flatVertices, while the factory
					// reads vertices.
					flatVertices[3*boundaryIndex[num]+0] = vertices[boundaryIndex[num]][0];
					flatVertices[3*boundaryIndex[num]+1] = vertices[boundaryIndex[num]][1];
					flatVertices[3*boundaryIndex[num]+2] = vertices[boundaryIndex[num]][2];
				}
				
			} 
			//last point in polyshape
			for(int j=0;j<subdivnum;j++){
				// Last polygon edge wraps from point n-1 back to point 0.
				vertices[boundaryIndex[(boundary.length-1)*subdivnum+j]][0] = (1-(double)j/subdivnum)*boundary[boundary.length-1][0] + ((double)j/subdivnum)*boundary[0][0];
				vertices[boundaryIndex[(boundary.length-1)*subdivnum+j]][1] = (1-(double)j/subdivnum)*boundary[boundary.length-1][1] + ((double)j/subdivnum)*boundary[0][1];
				vertices[boundaryIndex[(boundary.length-1)*subdivnum+j]][2] = (1-(double)j/subdivnum)*boundary[boundary.length-1][2]+ ((double)j/subdivnum)*boundary[0][2];
				flatVertices[3*boundaryIndex[(boundary.length-1)*subdivnum+j]+0] = vertices[boundaryIndex[(boundary.length-1)*subdivnum+j]][0];
				flatVertices[3*boundaryIndex[(boundary.length-1)*subdivnum+j]+1] = vertices[boundaryIndex[(boundary.length-1)*subdivnum+j]][1];
				flatVertices[3*boundaryIndex[(boundary.length-1)*subdivnum+j]+2] = vertices[boundaryIndex[(boundary.length-1)*subdivnum+j]][2];
			}

			ifsf.setVertexCoordinates(vertices);
			ifsf.update();

		// Interior vertices start from their previous positions and are searched again against the
		// moved boundary.
		minimize();
		
	}
	
	/**
	 * Evaluated on flatVertices, which matches the displayed mesh after minimize() or
	 * regularize().
	 */
	public double getArea(){
		return area.eval(flatVertices);
	}
	
	public SceneGraphComponent getComponent(){
		return cmp;
	}
	
	public void minimize(){

		// Both searches change flatVertices, which is copied into vertices afterwards; reg runs
		// first, so the area search starts from its result.
		ConjugateGradient.search(flatVertices,1e-8, reg);
		ConjugateGradient.search(flatVertices,1e-8, area);

		for(int i=0;i<vertices.length;i++)
			for(int j=0;j<3;j++)
				vertices[i][j] = flatVertices[3*i+j]; 

		ifsf.setVertexCoordinates(vertices);
		ifsf.update();
		// Rebuilds the picking tree of the face set, since every face may have moved.
		PickUtility.assignFaceAABBTree(ifsf.getIndexedFaceSet());
	}
	
	/**
	 * Same as minimize() without the area search and without rebuilding the picking tree.
	 */
	public void regularize(){
		
		ConjugateGradient.search(flatVertices,1e-8, reg);
		
		for(int i=0;i<vertices.length;i++)
			for(int j=0;j<3;j++)
				vertices[i][j] = flatVertices[3*i+j]; 

		ifsf.setVertexCoordinates(vertices);
		ifsf.update();
		
	}
	
	public void subdivide(){
		// Each triangle becomes four: three corner triangles and the one on its edge midpoints.
		int[][] newFaces = new int[faces.length*4][3];
		// Every edge gets a midpoint; the edge count is (3F + B)/2, since interior edges are
		// shared by two faces and the B boundary edges by one. Example 17 faces and 7 boundary
		// edges: (51+7)/2 = 29 edges, so 13 vertices grow to 42.
		double[][] newVertices = new double[vertices.length + (3*faces.length + boundaryIndex.length)/2][3];
		// Each old edge splits in two and each face adds three inner edges.
		int[][] newEdges = new int[2*edges.length + 3*faces.length][2];
		boolean[] newFixedPoints = new boolean[newVertices.length];
		int[][] newAdjacentTriangles = new int[newVertices.length][];
		// Even slots keep the old boundary vertices in order; odd slots get the midpoints between
		// them, filled at the end.
		int[] newBoundaryIndex = new int[boundaryIndex.length*2];
		
		for(int i=0;i<vertices.length;i++){
			newVertices[i] = vertices[i].clone();
			newFixedPoints[i] = fixedPoints[i];
			// An old vertex lies in one corner triangle per old face, so its row size carries
			// over.
			newAdjacentTriangles[i] = new int[adjacentTriangles[i].length];
		}
		for(int i=0;i<boundaryIndex.length;i++)
			newBoundaryIndex[2*i] = boundaryIndex[i];
		
		Hashtable h = new Hashtable();
		int k=0;
		int n=0;
		int k0=0;
		int k1=0;
		int k2=0;
		
		//hash the midpoints of all edges so we only have to add each one once and then
		//get the 4 faces of each triangle:
		
		for(int i=0;i<edges.length;i++){
			// Midpoint of edge i gets vertex index vertices.length + i.
			n = vertices.length + i;
			newVertices[n][0] = 0.5*(vertices[edges[i][0]][0] + vertices[edges[i][1]][0]);
			newVertices[n][1] = 0.5*(vertices[edges[i][0]][1] + vertices[edges[i][1]][1]);
			newVertices[n][2] = 0.5*(vertices[edges[i][0]][2] + vertices[edges[i][1]][2]);

			// A midpoint of two fixed vertices counts as boundary and gets 3 slots for the one
			// face it borders; others get 6 for two faces.
			if(fixedPoints[edges[i][0]] && fixedPoints[edges[i][1]]){
				newFixedPoints[n] = true;
				newAdjacentTriangles[n] = new int[3];
			} else {
				newFixedPoints[n] = false;
				newAdjacentTriangles[n] = new int[6];
			}
			
			//hash the new index with a key combining both edge vertex indices
			if(edges[i][0]<edges[i][1])
				k = edges[i][0]*(vertices.length) + edges[i][1];
			else
				k = edges[i][1]*(vertices.length) + edges[i][0];
			// Key min*V + max is unique per unordered pair because max < V; with V = 13, edge (5,
			// 2) gives 2*13+5 = 31 either way round.
			Integer key = new Integer(k);
			h.put(key, new Integer(n));

			// Halves of edge i are stored at 2i and 2i+1.
			newEdges[2*i][0] = edges[i][0];
			newEdges[2*i][1] = n;
			newEdges[2*i+1][0] = n;
			newEdges[2*i+1][1] = edges[i][1];
		}
		
	
		//makes 3*faces.length new edges
		
		int[] visited = new int[newVertices.length];

		//now to dividing each triangle
		for(int i=0;i<faces.length;i++){
			// Every edge of a face must appear in edges, or its lookup returns null and the int
			// cast throws.
			int v0 = faces[i][0];
			int v1 = faces[i][1];
			int v2 = faces[i][2];

			int subPoint0;  
			int subPoint1;
			int subPoint2;

			//k = min*oldpoints + max
			if(v0<v1)
				k2 = v0*(vertices.length) + v1;
			else
				k2 = v1*(vertices.length) + v0;

			if(v1<v2)
				k0 = v1*(vertices.length) + v2;
			else
				k0 = v2*(vertices.length) + v1;

			if(v2<v0)
				k1 = v2*(vertices.length) + v0;
			else 
				k1 = v0*(vertices.length) + v2;
			
			//subPointX is the midpoint of the edge opposite to vX
			subPoint0 = (int) (h.get(k0));
			subPoint1 = (int) (h.get(k1));
			subPoint2 = (int) (h.get(k2));
			
			// Inner edges of face i occupy slots 2E+3i to 2E+3i+2, after all split halves.
			newEdges[2*edges.length + 3*i][0] = subPoint0;
			newEdges[2*edges.length + 3*i][1] = subPoint1;
			newEdges[2*edges.length + 3*i+1][0] = subPoint1;
			newEdges[2*edges.length + 3*i+1][1] = subPoint2;
			newEdges[2*edges.length + 3*i+2][0] = subPoint2;
			newEdges[2*edges.length + 3*i+2][1] = subPoint0;
			
			// Sub-face 4i is the middle one; 4i+1, 4i+2, 4i+3 are the corners at v2, v1, v0, each
			// listing its corners in the same turning order as the parent.
			newFaces[4*i][0] = subPoint0;
			newFaces[4*i][1] = subPoint1;
			newFaces[4*i][2] = subPoint2;
			newFaces[4*i+1][0] = subPoint0;
			newFaces[4*i+1][1] = v2;
			newFaces[4*i+1][2] = subPoint1;
			newFaces[4*i+2][0] = subPoint2;
			newFaces[4*i+2][1] = v1;
			newFaces[4*i+2][2] = subPoint0;
			newFaces[4*i+3][0] = subPoint1;
			newFaces[4*i+3][1] = v0;
			newFaces[4*i+3][2] = subPoint2;
			
			//fill index table
			//each old vertex touches one corner sub-triangle of this face
			newAdjacentTriangles[v0][visited[v0]] = 4*i+3;
			newAdjacentTriangles[v1][visited[v1]] = 4*i+2;
			newAdjacentTriangles[v2][visited[v2]] = 4*i+1;
			visited[v0]++;
			visited[v1]++;
			visited[v2]++;

			//each edge midpoint touches three sub-triangles of this face
			newAdjacentTriangles[subPoint0][3*visited[subPoint0]] = 4*i;
			newAdjacentTriangles[subPoint0][3*visited[subPoint0]+1] = 4*i+1;
			newAdjacentTriangles[subPoint0][3*visited[subPoint0]+2] = 4*i+2;
			newAdjacentTriangles[subPoint1][3*visited[subPoint1]] = 4*i;
			newAdjacentTriangles[subPoint1][3*visited[subPoint1]+1] = 4*i+1;
			newAdjacentTriangles[subPoint1][3*visited[subPoint1]+2] = 4*i+3;
			newAdjacentTriangles[subPoint2][3*visited[subPoint2]] = 4*i;
			newAdjacentTriangles[subPoint2][3*visited[subPoint2]+1] = 4*i+2;
			newAdjacentTriangles[subPoint2][3*visited[subPoint2]+2] = 4*i+3;

			visited[subPoint0]++;
			visited[subPoint1]++;
			visited[subPoint2]++;
		}
		
		//boundary index calculation: each new border point will be linearly
		//between the two points
		k=0;
		// Example boundaryIndex [0, 1, 2] becomes [0, m01, 1, m12, 2, m20], where mab is the
		// midpoint of the edge between a and b.
		for(int i=0;i<boundaryIndex.length-1;i++){
			if(boundaryIndex[i]<boundaryIndex[i+1])
				k = boundaryIndex[i]*vertices.length + boundaryIndex[i+1];
			else
				k = boundaryIndex[i+1]*vertices.length + boundaryIndex[i];
			newBoundaryIndex[2*i+1] = (int) h.get(k);
		}
		//the edge closing the boundary loop
		if(boundaryIndex[boundaryIndex.length-1]<boundaryIndex[0])
			k = boundaryIndex[boundaryIndex.length-1]*vertices.length + boundaryIndex[0];
		else
			k = boundaryIndex[0]*vertices.length + boundaryIndex[boundaryIndex.length-1];
		newBoundaryIndex[2*boundaryIndex.length - 1] = (int) h.get(k);
		
		// Every boundary edge is halved once more, so moveBoundary interpolates with twice as many
		// steps per polygon edge.
		subdivnum *=2;

		ifsf.setVertexCount(newVertices.length);
		ifsf.setVertexCoordinates(newVertices);
		ifsf.setFaceCount(newFaces.length);
		ifsf.setFaceIndices(newFaces);
		ifsf.setLineCount(newEdges.length);
		ifsf.setEdgeIndices(newEdges);

		// All mesh arrays are replaced together; the functions and flatVertices are rebuilt
		// because they were built from the old arrays.
		vertices = newVertices;
		faces = newFaces;
		edges = newEdges;
		adjacentTriangles = newAdjacentTriangles;
		fixedPoints = newFixedPoints;
		boundaryIndex = newBoundaryIndex;
		area = new AreaFunction(vertices.length, faces, adjacentTriangles, fixedPoints);
		reg = new RegularityFunction(vertices.length, faces, adjacentTriangles, fixedPoints);

		flatVertices = new double[3*vertices.length];

		for(int i=0;i<vertices.length;i++)
			for(int j=0;j<3;j++)
				flatVertices[3*i+j] = vertices[i][j];

		// No minimization here: new midpoints sit exactly halfway along their edges until
		// minimize() runs.
		ifsf.update();
	}

	public static void main(String[] args) throws Exception{
		remoteMain(args);
	}
	
	public static ViewerApp remoteMain(String[] args) throws Exception {
		final PolygonShape polygonShape = new PolygonShape();
		polygonShape.setMaximalEdgeLength(0.5);
		// The surface is first built from the editor's starting points.
		final MinimizableTriangulatedSurface surface = new MinimizableTriangulatedSurface(polygonShape.getPoints());
		polygonShape.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e){
				// Every edit of the polygon moves or rebuilds the mesh and runs the minimization
				// again.
				surface.adjustBoundary(polygonShape.getPoints());
			}
		});
		
		PolygonEditor pe = new PolygonEditor(polygonShape);

			
		ViewerVR vr = ViewerVR.createDefaultViewerVR(null);
		
		// A window inside the VR viewer shows the editor's inspector panel; its panel tool is
		// added to the scene root below.
		JRWindow sp = vr.getWindowManager().createFrame();
		sp.getFrame().getContentPane().add(pe.getInspectorPanel());
		sp.getFrame().pack();
		
		SceneGraphComponent cmp = new SceneGraphComponent();
		cmp.addChild(pe.getRoot());
		cmp.addChild(surface.getComponent());
		cmp.addTool(sp.getPanelTool());
		
		
		vr.setContent(cmp);
		ViewerApp va = vr.initialize();
		// Preferences come from vrprefs.xml beside this class; any exception while reading them is
		// ignored and startup continues.
		try (InputStream prefs = MinimizableTriangulatedSurface.class
					.getResourceAsStream("vrprefs.xml")) {
			vr.importPreferences(prefs);
		} catch (Exception e) {
		}
		
		va.update();
		va.display();
		return va;
	}
}
