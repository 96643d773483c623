/*
 * Turns one decoded video frame into a Bitmap with OpenGL ES 2. The constructor makes an EGL
 * context current on the calling thread and creates the external texture that frames arrive in.
 * Other code then fills the public surface, texture, framebuffer and size fields. Once they are
 * set, capture() latches the newest frame, draws it through a lazily built shader program into the
 * framebuffer, and reads the pixels back flipped upright. release() frees the GL objects while the
 * context is still current, then tears down EGL.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL side of a video frame grab (DiffUtils.grabVideoFrame). Built on the grab thread, it makes
 * an EGL context with a 1x1 pbuffer current there and creates the external texture the player
 * renders into. GlThumbnailGrabber then sets up, at the video size, surfaceTexture and surface on
 * that texture plus the colour texture textureId and its framebuffer framebufferId. capture()
 * draws the latest frame into the framebuffer and reads it back as a Bitmap; release() frees it
 * all. Every call must come from the thread that built it.
 */
public final class ThumbLoader {
    /**
     * The quad corner passes through unchanged, while each texture corner goes through uTexMatrix,
     * so the SurfaceTexture's own transform is applied when sampling.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = aPosition;\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
            + "}\n";
    /**
     * samplerExternalOES needs the extension line; a plain sampler2D cannot read the texture a
     * SurfaceTexture fills.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform samplerExternalOES uTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    // A full-viewport quad as a triangle strip: x, y per corner, and the matching texture corner.
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Same corner order as QUAD, with (0,0) at the bottom left, so each position vertex gets its
     * matching texture corner.
     */
    private static final float[] QUAD_TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public final EGLDisplay display;
    public final EGLContext context;
    public final EGLSurface pbuffer;
    public final int externalTextureId;
    /**
     * surfaceTexture through videoHeight are set after construction; capture() returns null until
     * surfaceTexture is set and both sizes are positive.
     */
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public int textureId;
    public int framebufferId;
    public int videoWidth;
    public int videoHeight;
    /**
     * 0 means not built yet; capture() builds it on first use and release() deletes it and resets
     * it to 0.
     */
    public int program;

    public ThumbLoader() {
        this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1].
        if (this.display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(this.display, version, 0, version, 1)) {
            throw new IllegalStateException("no EGL display");
        }
        // Asks for 8 bits per RGBA channel, ES 2 rendering and pbuffer support; only the first
        // matching config is used.
        int[] configAttributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // No context or surface exists yet, so only the display is terminated before throwing.
        if (!EGL14.eglChooseConfig(this.display, configAttributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            EGL14.eglTerminate(this.display);
            throw new IllegalStateException("no EGL config");
        }
        this.context = EGL14.eglCreateContext(this.display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The 1x1 pbuffer exists only so the context can be current; frames are drawn into the
        // framebuffer at video size, so this size never limits a capture.
        this.pbuffer = EGL14.eglCreatePbufferSurface(this.display, configs[0],
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        if (this.context == EGL14.EGL_NO_CONTEXT || this.pbuffer == EGL14.EGL_NO_SURFACE
                || !EGL14.eglMakeCurrent(this.display, this.pbuffer, this.pbuffer, this.context)) {
            // releaseEgl skips whichever of context or pbuffer came back as the EGL_NO_ value.
            releaseEgl();
            throw new IllegalStateException("cannot make the EGL context current");
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        this.externalTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.externalTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamping keeps samples at the frame edges from wrapping to the opposite side.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * The latest frame the player rendered, at the video size; null before GlThumbnailGrabber has
     * set up the surface.
     */
    public final Bitmap capture() {
        // The fields are read once into locals, so the check, the viewport and the readback all
        // use the same size.
        SurfaceTexture texture = this.surfaceTexture;
        int width = this.videoWidth;
        int height = this.videoHeight;
        if (texture == null || width <= 0 || height <= 0) {
            return null;
        }
        // updateTexImage latches the newest queued frame into the external texture; the transform
        // is read after it so it matches that frame.
        texture.updateTexImage();
        float[] texMatrix = new float[16];
        texture.getTransformMatrix(texMatrix);
        if (this.program == 0) {
            this.program = buildProgram();
        }
        // Drawing goes to framebufferId at the full video size: a 1920x1080 video renders and
        // reads back 1920x1080 pixels.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(this.program);
        int position = GLES20.glGetAttribLocation(this.program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(this.program, "aTexCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex with stride 0, since the arrays are tightly packed; floats()
        // builds a fresh direct buffer on each call.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floats(QUAD));
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, floats(QUAD_TEX));
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(this.program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.externalTextureId);
        // Sampler uTexture reads unit 0, the unit the external texture was just bound to.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, "uTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Four bytes per pixel, so 1920x1080 needs 8,294,400 bytes; the buffer is direct so GL can
        // write into it.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        // glReadPixels leaves the position unchanged, and rewinding ensures copyPixelsFromBuffer
        // starts at byte 0.
        pixels.rewind();
        Bitmap read = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ARGB_8888 stores bytes in R, G, B, A order in memory, matching the GL_RGBA readback, so
        // no channel swap is needed.
        read.copyPixelsFromBuffer(pixels);
        // GL rows start at the bottom of the image, bitmap rows at the top.
        Matrix flip = new Matrix();
        flip.preScale(1f, -1f);
        Bitmap frame = Bitmap.createBitmap(read, 0, 0, width, height, flip, false);
        // createBitmap can return the source itself; only a separate copy lets the unflipped
        // bitmap be recycled.
        if (frame != read) {
            read.recycle();
        }
        return frame;
    }

    /** Frees the surface, the textures, the framebuffer, the program and the EGL context. */
    public final void release() {
        // The Surface and SurfaceTexture are released first, then the GL objects while the context
        // is still current, and EGL comes last.
        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
            this.surface = null;
        }
        SurfaceTexture texture = this.surfaceTexture;
        if (texture != null) {
            texture.release();
            this.surfaceTexture = null;
        }
        // The external texture always exists after construction, so it is deleted without a check.
        GLES20.glDeleteTextures(1, new int[]{this.externalTextureId}, 0);
        // A value of 0 means the object was never created or was already freed, and resetting it
        // records that.
        if (this.textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{this.textureId}, 0);
            this.textureId = 0;
        }
        if (this.framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{this.framebufferId}, 0);
            this.framebufferId = 0;
        }
        if (this.program != 0) {
            GLES20.glDeleteProgram(this.program);
            this.program = 0;
        }
        releaseEgl();
    }

    private void releaseEgl() {
        // Unbinding first lets the surface and context be destroyed at once, instead of lingering
        // while current.
        EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (this.pbuffer != null && this.pbuffer != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(this.display, this.pbuffer);
        }
        if (this.context != null && this.context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(this.display, this.context);
        }
        // eglReleaseThread drops this thread's EGL state before the display is terminated.
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(this.display);
    }

    private static int buildProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        // Attached shaders stay alive with the program, so they can be deleted right after linking
        // whether or not the link succeeded.
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            String log = GLES20.glGetProgramInfoLog(program);
            // The failed program is deleted before throwing; the message carries the driver's info
            // log.
            GLES20.glDeleteProgram(program);
            throw new IllegalStateException("program link failed: " + log);
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // On a compile error the shader is freed, and the exception carries its info log.
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new IllegalStateException("shader compile failed: " + log);
        }
        return shader;
    }

    private static FloatBuffer floats(float[] values) {
        // Four bytes per float in native order for GL; position is reset to 0 after put so GL
        // reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
