/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;

public interface IParticleInitializer<T extends Entity> {
}
