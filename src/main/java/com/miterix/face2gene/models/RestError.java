/*
 * A pair of header and message text that describes one error.
 */
package com.miterix.face2gene.models;

public class RestError
{
	public String header;
	public String message;

	public RestError(String header, String message) {
		this.header = header;
		this.message = message;
	}
}
