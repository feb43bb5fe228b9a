/*
 * Copies the whole object graph by serializing it into an in-memory byte stream and reading it
 * back. Any failure, such as a member that is not serializable, is thrown as an
 * IllegalArgumentException that wraps the cause.
 */
package com.solmetec.jetblue.util.deepcopy;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copy of a serializable object through the fast byte array streams.
 */
public class DeepCopy {

	public static Object copy(Object orig) {
		try {
			FastByteArrayOutputStream fbos = new FastByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(fbos);
			out.writeObject(orig);
			out.flush();
			out.close();
			ObjectInputStream in = new ObjectInputStream(fbos.getInputStream());
			return in.readObject();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
