/*
 * Lets an editor hold and change the feature descriptor it edits.
 */
package com.dravivik.util.beans;

import java.beans.FeatureDescriptor;

public interface FeatureEditor {
    public FeatureDescriptor getFeatureDescriptor();
    public void setFeatureDescriptor (FeatureDescriptor descriptor);
}
