/*
 * Parameterless callback signalling that objects have been loaded.
 */
package com.galverix.zombie.Listeners;

public interface RendererListener {
    void onObjectsLoaded();
}
