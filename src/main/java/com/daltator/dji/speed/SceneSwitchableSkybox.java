/*
 * A Rajawali Scene that keeps a desired skybox visibility flag and applies it to the scene's
 * skybox from a frame callback registered in both constructors. setSkyboxVisible only records the
 * wish. The skybox may be absent when it is called, so the flag and not the skybox holds the state
 * until the next draw.
 */
package com.daltator.dji.speed;

import org.rajawali3d.renderer.Renderer;
import org.rajawali3d.scene.ASceneFrameCallback;
import org.rajawali3d.scene.Scene;
import org.rajawali3d.scenegraph.IGraphNode;

// Re-applies the desired skybox visibility before every draw
public class SceneSwitchableSkybox extends Scene {
	/**
	 * Defaults to shown. It is read on the render pass and written by setSkyboxVisible.
	 */
	protected boolean mSkyboxDesiredVisible = true;
	
	public SceneSwitchableSkybox(Renderer renderer, IGraphNode.GRAPH_TYPE graphType) {
		super(renderer, graphType);
		init();
	}
	
	public SceneSwitchableSkybox(Renderer renderer) {
		super(renderer);
		init();
	}
	
	private void init() {
		registerFrameCallback(new ASceneFrameCallback() {
			@Override
			public void onPreFrame(long sceneTime, double deltaTime) {
			}

			@Override
			public void onPreDraw(long sceneTime, double deltaTime) {
				// The skybox can be null before one is set on the scene. The flag is then kept and
				// applied once a skybox exists.
				if (mSkybox != null)
					mSkybox.setVisible(mSkyboxDesiredVisible);
			}

			@Override
			public void onPostFrame(long sceneTime, double deltaTime) {
			}

			@Override
			public boolean callPreDraw() {
				// Returning true makes the scene call onPreDraw, which is where the visibility is
				// applied.
				return true;
			}
		});
	}
	
	public void setSkyboxVisible(boolean visible) {
		mSkyboxDesiredVisible = visible;
	}
}
