package com.meltevo.nasaapod;

import com.badlogic.gdx.net.NetJavaImpl;

/**
 * The HTTP client votes are sent through: libGDX's own, which also sends PUT requests.
 */
public class APODNetJavaImpl extends NetJavaImpl {
}
