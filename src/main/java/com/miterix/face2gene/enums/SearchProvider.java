/*
 * Search providers whose toString passes the constant name through TextSpans.capitalize.
 */
package com.miterix.face2gene.enums;

import com.miterix.face2gene.image.TextSpans;

public enum SearchProvider {
    DOXIMITY,
    GOOGLE;

    @Override
    public String toString() {
        return TextSpans.capitalize(super.toString());
    }
}
