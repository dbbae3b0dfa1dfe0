// Stand-in for the KSY streamer SDK's GLRender: the GL context that filters are bound to. No
// rendering is done here.
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
