/*
 * Plain holder for two strings, features and syndromes, in public fields mapped by name.
 */
package com.miterix.face2gene.models;

public class DatabasesInfo {
    public String features;
    public String syndromes;
}
