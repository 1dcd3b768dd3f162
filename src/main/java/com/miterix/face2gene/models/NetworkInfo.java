/*
 * Holds a single public ip string, read and written directly.
 */
package com.miterix.face2gene.models;

public class NetworkInfo {
    public String ip;
}
