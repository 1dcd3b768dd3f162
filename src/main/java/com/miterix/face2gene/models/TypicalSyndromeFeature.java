package com.miterix.face2gene.models;

import java.io.Serializable;

/**
 * Wrapper class for Typical feature of a syndrome.
 */

public class TypicalSyndromeFeature extends TypicalFeature implements Serializable {

    /**
     * Has its own serial ID. The class adds no fields or behaviour.
     */
    private static final long serialVersionUID = 6355961589057736865L;
}
