/*
 * Delivers a loaded list of user property constants.
 */
package com.miterix.face2gene.listeners;

import com.miterix.face2gene.models.UserPropertyConstant;

import java.util.ArrayList;

public interface UserPropertyListener {
    void onPropertiesLoaded(ArrayList<UserPropertyConstant> properties);
}
