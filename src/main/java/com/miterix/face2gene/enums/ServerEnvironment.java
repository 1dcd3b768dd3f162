/*
 * Named server environments, with OTHER as the catch-all value.
 */
package com.miterix.face2gene.enums;

public enum  ServerEnvironment {
    PRODUCTION,
    STAGING,
    DEV,
    OTHER
}
