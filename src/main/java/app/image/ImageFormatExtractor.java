package app.image;

import X.s_2;

import java.io.EOFException;
import java.io.IOException;

import r0.C_2;
import r0.n_2;
import r0.o_2;
import r0.p_2;

/**
 * One class covers several image formats: `kind` picks the variant, and every call is forwarded to
 * `delegate`.
 */
public final class ImageFormatExtractor implements n_2 {
    public final int kind;
    public final n_2 delegate;

    // The byte parameter only tells this constructor apart from the JPEG one.
    public ImageFormatExtractor(byte marker, int n) {
        this.kind = n;
        switch (n) {
            case 1: {
                // Only kind 1 gets the BMP delegate; any other value given to this constructor
                // gets the PNG one.
                this.delegate = new C_2("image/bmp", 16973, 2);
                break;
            }
            default: {
                this.delegate = new C_2("image/png", 35152, 2);
                break;
            }
        }
    }

    private final void noOp() {
    }

    private final void skip() {
    }

    @Override
    public final int a(o_2 input, s_2 position) throws IOException {
        // Kinds 0 and 1 come only from the byte constructor, which always builds a C_2, so the
        // cast holds for them. Other kinds use the interface.
        switch (this.kind) {
            default: {
                return this.delegate.a(input, position);
            }
            case 1:
            case 0: {
                return ((C_2)this.delegate).a(input, position);
            }
        }
    }

    @Override
    public final void c(long l, long l2) {
        switch (this.kind) {
            default: {
                this.delegate.c(l, l2);
                return;
            }
            case 1:
            case 0: {
                ((C_2)this.delegate).c(l, l2);
                return;
            }
        }
    }

    @Override
    public final boolean e(o_2 input) throws EOFException {
        switch (this.kind) {
            default: {
                return this.delegate.e(input);
            }
            case 1:
            case 0: {
                return ((C_2)this.delegate).e(input);
            }
        }
    }

    @Override
    public final void f(p_2 output) {
        switch (this.kind) {
            default: {
                this.delegate.f(output);
                return;
            }
            case 1:
            case 0: {
                ((C_2)this.delegate).f(output);
                return;
            }
        }
    }

    @Override
    public final void release() {
        // Kinds 0 and 1 release nothing here; only other kinds pass the call on.
        switch (this.kind) {
            default: {
                this.delegate.release();
                return;
            }
            case 1:
            case 0:
        }
    }

    // JPEG variant; bit 0 of the flags chooses between the two delegates.
    public ImageFormatExtractor(int flags) {
        // Kind 2 sends every call through the default branches, so the z0 delegate never has to be
        // a C_2.
        this.kind = 2;
        if ((flags & 1) != 0) {
            this.delegate = new C_2("image/jpeg", 65496, 2);
        } else {
            this.delegate = new z0.a_2();
        }
    }
}
