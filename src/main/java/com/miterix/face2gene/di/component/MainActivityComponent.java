/*
 * Declares the graph entry point that injects dependencies into MainActivity.
 */
package com.miterix.face2gene.di.component;

import com.miterix.face2gene.activities.MainActivity;

public interface MainActivityComponent {
	void inject(MainActivity activity);
}
