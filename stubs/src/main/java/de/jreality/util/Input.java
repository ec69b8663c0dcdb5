/*
 * Stand-in for the de.jreality input locator, which no registry here serves: a file path, or else
 * a resource on the class path.
 */
package de.jreality.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class Input {

	private final URL url;

	private Input(URL url) {
		this.url = url;
	}

	public static Input getInput(String name) throws IOException {
		File f = new File(name);
		if (f.isFile())
			return new Input(f.toURI().toURL());
		URL u = Input.class.getClassLoader().getResource(name);
		if (u == null)
			throw new FileNotFoundException(name);
		return new Input(u);
	}

	public InputStream getInputStream() throws IOException {
		return url.openStream();
	}
}
