/*
 * Native side of com.daltator.dji.speed.ColorConvert: converts the hardware decoder's YUV 4:2:0
 * output (planar, semi-planar, QCOM 64x32-tiled semi-planar, 128/32-aligned semi-planar) to RGB
 * and draws the latest frame full-screen with GL ES 2 behind the 3D scene.
 */
#include <jni.h>
#include <GLES2/gl2.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>

#define TILE_W 64
#define TILE_H 32
#define TILE_SIZE (TILE_W * TILE_H)
#define TILE_PLANE_ALIGN 8192

typedef struct {
    pthread_mutex_t lock;

    /* decoder output, as set by setFrameFormat / setFrameSize */
    int h_align, v_align;
    int semi_planar, tiled;
    int width, height;

    /* latest converted frame, RGB888, rgb_w x rgb_h */
    unsigned char *rgb;
    size_t rgb_capacity;
    int rgb_w, rgb_h;
    int frame_ready;
    int dirty;
    jlong millis;

    /* GL objects (GL thread) */
    GLuint texture, program;
    GLint pos_loc, tex_loc;
    int tex_w, tex_h;
} color_convert_t;

static const char *VERTEX_SHADER =
    "attribute vec2 aPos;\n"
    "varying vec2 vTex;\n"
    "void main() {\n"
    "  vTex = vec2((aPos.x + 1.0) * 0.5, (1.0 - aPos.y) * 0.5);\n"
    "  gl_Position = vec4(aPos, 0.0, 1.0);\n"
    "}\n";

static const char *FRAGMENT_SHADER =
    "precision mediump float;\n"
    "varying vec2 vTex;\n"
    "uniform sampler2D uTex;\n"
    "void main() {\n"
    "  gl_FragColor = texture2D(uTex, vTex);\n"
    "}\n";

static const GLfloat QUAD[] = { -1.f, 1.f,  -1.f, -1.f,  1.f, 1.f,  1.f, -1.f };

static color_convert_t *get_instance(JNIEnv *env, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "cdata", "J");
    return (color_convert_t *)(intptr_t)(*env)->GetLongField(env, obj, fid);
}

static void set_instance(JNIEnv *env, jobject obj, color_convert_t *cc) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID fid = (*env)->GetFieldID(env, cls, "cdata", "J");
    (*env)->SetLongField(env, obj, fid, (jlong)(intptr_t)cc);
}

static size_t align_up(size_t v, size_t a) {
    return (v + a - 1) / a * a;
}

/*
 * Index of tile (x, y) in a QCOM 64x32-tiled plane of w (even) x h tiles. Tiles are stored by
 * pairs of rows in Z order: for each group of two columns, two tiles of the even row, two of the
 * odd row, two of the odd row, two of the even row (0 1 6 7 / 2 3 4 5). An unpaired last row is
 * stored left to right.
 */
static size_t tile_pos(size_t x, size_t y, size_t w, size_t h) {
    size_t pos = x + (y & ~(size_t)1) * w;
    if (y & 1) {
        pos += (x & ~(size_t)3) + 2;
    } else if ((h & 1) == 0 || y != h - 1) {
        pos += (x + 2) & ~(size_t)3;
    }
    return pos;
}

static unsigned char clamp(int v) {
    return v < 0 ? 0 : v > 255 ? 255 : (unsigned char)v;
}

/* BT.601 video range YUV -> RGB */
static void yuv_to_rgb(int y, int u, int v, unsigned char *out) {
    int c = 298 * (y - 16), d = u - 128, e = v - 128;
    out[0] = clamp((c + 409 * e + 128) >> 8);
    out[1] = clamp((c - 100 * d - 208 * e + 128) >> 8);
    out[2] = clamp((c + 516 * d + 128) >> 8);
}

/* Converts one frame into cc->rgb; returns 0 when the frame is smaller than its layout needs. */
static int convert(color_convert_t *cc, const unsigned char *src, size_t size) {
    size_t w = cc->width, h = cc->height, cw = (w + 1) / 2, ch = (h + 1) / 2;
    size_t stride = align_up(w, cc->h_align), slice = align_up(h, cc->v_align);
    size_t luma_size = stride * slice, needed, x, y;
    size_t tiles_w = stride / TILE_W, tiles_h = slice / TILE_H;
    size_t chroma_tiles_h = align_up(ch, TILE_H) / TILE_H;
    unsigned char *out;

    if (w == 0 || h == 0) {
        return 0;
    }
    if (cc->tiled) {
        luma_size = align_up(tiles_w * tiles_h * TILE_SIZE, TILE_PLANE_ALIGN);
        needed = luma_size + tiles_w * chroma_tiles_h * TILE_SIZE;
    } else if (cc->semi_planar) {
        needed = luma_size + stride * (ch - 1) + 2 * cw;
    } else {
        needed = luma_size + (stride / 2) * (slice / 2) + (stride / 2) * (ch - 1) + cw;
    }
    if (size < needed) {
        return 0;
    }
    if (cc->rgb_capacity < w * h * 3) {
        free(cc->rgb);
        cc->rgb = malloc(w * h * 3);
        cc->rgb_capacity = w * h * 3;
    }
    out = cc->rgb;
    for (y = 0; y < h; y++) {
        for (x = 0; x < w; x++, out += 3) {
            size_t yo, uo, vo;
            if (cc->tiled) {
                size_t cx = (x / 2) * 2, cy = y / 2;
                yo = tile_pos(x / TILE_W, y / TILE_H, tiles_w, tiles_h) * TILE_SIZE
                    + (y % TILE_H) * TILE_W + x % TILE_W;
                uo = luma_size + tile_pos(cx / TILE_W, cy / TILE_H, tiles_w, chroma_tiles_h) * TILE_SIZE
                    + (cy % TILE_H) * TILE_W + cx % TILE_W;
                vo = uo + 1;
            } else if (cc->semi_planar) {
                yo = y * stride + x;
                uo = luma_size + (y / 2) * stride + (x / 2) * 2;
                vo = uo + 1;
            } else {
                yo = y * stride + x;
                uo = luma_size + (y / 2) * (stride / 2) + x / 2;
                vo = uo + (stride / 2) * (slice / 2);
            }
            yuv_to_rgb(src[yo], src[uo], src[vo], out);
        }
    }
    cc->rgb_w = (int)w;
    cc->rgb_h = (int)h;
    cc->frame_ready = 1;
    cc->dirty = 1;
    return 1;
}

static GLuint compile_shader(GLenum type, const char *source) {
    GLuint shader = glCreateShader(type);
    GLint ok = 0;
    if (shader == 0) {
        return 0;
    }
    glShaderSource(shader, 1, &source, NULL);
    glCompileShader(shader);
    glGetShaderiv(shader, GL_COMPILE_STATUS, &ok);
    if (!ok) {
        glDeleteShader(shader);
        return 0;
    }
    return shader;
}

static GLuint create_program(void) {
    GLuint vs = compile_shader(GL_VERTEX_SHADER, VERTEX_SHADER);
    GLuint fs = compile_shader(GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
    GLuint program = 0;
    GLint ok = 0;
    if (vs != 0 && fs != 0) {
        program = glCreateProgram();
    }
    if (program != 0) {
        glAttachShader(program, vs);
        glAttachShader(program, fs);
        glLinkProgram(program);
        glGetProgramiv(program, GL_LINK_STATUS, &ok);
        if (!ok) {
            glDeleteProgram(program);
            program = 0;
        }
    }
    if (vs != 0) glDeleteShader(vs);
    if (fs != 0) glDeleteShader(fs);
    return program;
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_native_1init(JNIEnv *env, jobject obj) {
    color_convert_t *cc = calloc(1, sizeof(color_convert_t));
    pthread_mutex_init(&cc->lock, NULL);
    cc->h_align = 1;
    cc->v_align = 1;
    set_instance(env, obj, cc);
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_native_1finalize(JNIEnv *env, jobject obj) {
    color_convert_t *cc = get_instance(env, obj);
    if (cc != NULL) {
        pthread_mutex_destroy(&cc->lock);
        free(cc->rgb);
        free(cc);
    }
    set_instance(env, obj, NULL);
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_setFrameFormat(JNIEnv *env, jobject obj,
        jint horizontalAlignment, jint verticalAlignment, jboolean semiPlanar, jboolean tiled) {
    color_convert_t *cc = get_instance(env, obj);
    pthread_mutex_lock(&cc->lock);
    cc->h_align = horizontalAlignment;
    cc->v_align = verticalAlignment;
    cc->semi_planar = semiPlanar;
    cc->tiled = tiled;
    pthread_mutex_unlock(&cc->lock);
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_setFrameSize(JNIEnv *env, jobject obj, jint x, jint y) {
    color_convert_t *cc = get_instance(env, obj);
    pthread_mutex_lock(&cc->lock);
    cc->width = x;
    cc->height = y;
    pthread_mutex_unlock(&cc->lock);
}

/* Software decoding is not built in: nothing is decoded. */
JNIEXPORT jboolean JNICALL
Java_com_daltator_dji_speed_ColorConvert_processBytes(JNIEnv *env, jobject obj,
        jbyteArray bytes, jint length, jlong sysMillis, jboolean sei) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_processFrame(JNIEnv *env, jobject obj,
        jbyteArray frame, jint size, jlong sysMillis) {
    color_convert_t *cc = get_instance(env, obj);
    jsize length = (*env)->GetArrayLength(env, frame);
    jbyte *data;
    int converted;
    jmethodID onFrameReceived;

    data = (*env)->GetByteArrayElements(env, frame, NULL);
    pthread_mutex_lock(&cc->lock);
    converted = convert(cc, (const unsigned char *)data, size < length ? size : length);
    if (converted) {
        cc->millis = sysMillis;
    }
    pthread_mutex_unlock(&cc->lock);
    (*env)->ReleaseByteArrayElements(env, frame, data, JNI_ABORT);

    if (converted) {
        onFrameReceived = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj),
                                              "onFrameReceived", "()V");
        (*env)->CallVoidMethod(env, obj, onFrameReceived);
    }
}

/* The latest converted frame as RGB888 rows, or null before the first frame. */
JNIEXPORT jbyteArray JNICALL
Java_com_daltator_dji_speed_ColorConvert_getRgbFrame(JNIEnv *env, jobject obj) {
    color_convert_t *cc = get_instance(env, obj);
    jbyteArray result = NULL;
    pthread_mutex_lock(&cc->lock);
    if (cc->frame_ready) {
        jsize n = cc->rgb_w * cc->rgb_h * 3;
        result = (*env)->NewByteArray(env, n);
        if (result != NULL) {
            (*env)->SetByteArrayRegion(env, result, 0, n, (const jbyte *)cc->rgb);
        }
    }
    pthread_mutex_unlock(&cc->lock);
    return result;
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_native_1on_1surface_1created(JNIEnv *env, jobject obj) {
    color_convert_t *cc = get_instance(env, obj);
    GLuint texture = 0;

    glGenTextures(1, &texture);
    if (texture != 0) {
        glBindTexture(GL_TEXTURE_2D, texture);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
    }
    pthread_mutex_lock(&cc->lock);
    /* A new surface means a new context: the old objects are gone with it. */
    cc->texture = texture;
    cc->program = create_program();
    cc->pos_loc = cc->program != 0 ? glGetAttribLocation(cc->program, "aPos") : -1;
    cc->tex_loc = cc->program != 0 ? glGetUniformLocation(cc->program, "uTex") : -1;
    cc->tex_w = 0;
    cc->tex_h = 0;
    cc->dirty = cc->frame_ready;
    pthread_mutex_unlock(&cc->lock);
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_native_1on_1surface_1changed(JNIEnv *env, jobject obj,
        jint width, jint height) {
    glViewport(0, 0, width, height);
}

JNIEXPORT void JNICALL
Java_com_daltator_dji_speed_ColorConvert_native_1on_1draw_1frame(JNIEnv *env, jobject obj) {
    color_convert_t *cc = get_instance(env, obj);
    GLboolean depth_test;

    pthread_mutex_lock(&cc->lock);
    if (cc->program == 0 || cc->texture == 0 || !cc->frame_ready) {
        pthread_mutex_unlock(&cc->lock);
        return;
    }
    glActiveTexture(GL_TEXTURE0);
    glBindTexture(GL_TEXTURE_2D, cc->texture);
    if (cc->dirty) {
        glPixelStorei(GL_UNPACK_ALIGNMENT, 1);
        if (cc->tex_w != cc->rgb_w || cc->tex_h != cc->rgb_h) {
            glTexImage2D(GL_TEXTURE_2D, 0, GL_RGB, cc->rgb_w, cc->rgb_h, 0, GL_RGB,
                         GL_UNSIGNED_BYTE, cc->rgb);
            cc->tex_w = cc->rgb_w;
            cc->tex_h = cc->rgb_h;
        } else {
            glTexSubImage2D(GL_TEXTURE_2D, 0, 0, 0, cc->rgb_w, cc->rgb_h, GL_RGB,
                            GL_UNSIGNED_BYTE, cc->rgb);
        }
        cc->dirty = 0;
    }
    pthread_mutex_unlock(&cc->lock);

    depth_test = glIsEnabled(GL_DEPTH_TEST);
    glDisable(GL_DEPTH_TEST);
    glUseProgram(cc->program);
    glUniform1i(cc->tex_loc, 0);
    glBindBuffer(GL_ARRAY_BUFFER, 0);
    glVertexAttribPointer(cc->pos_loc, 2, GL_FLOAT, GL_FALSE, 0, QUAD);
    glEnableVertexAttribArray(cc->pos_loc);
    glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    glDisableVertexAttribArray(cc->pos_loc);
    if (depth_test) {
        glEnable(GL_DEPTH_TEST);
    }
}
