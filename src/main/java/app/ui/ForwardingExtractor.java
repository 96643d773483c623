package app.ui;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

// Extractor that delegates every call to the wrapped one; only the output it is
// initialized with gets wrapped together with sampleMetadata.
public final class ForwardingExtractor implements r0.n_2 {

    public final A.b_2 sampleMetadata;
    public final r0.n_2 extractor;

    public ForwardingExtractor(final r0.n_2 extractor, final A.b_2 sampleMetadata) {
        this.sampleMetadata = sampleMetadata;
        this.extractor = extractor;
    }

    @Override
    public final int a(final r0.o_2 input, final X.s_2 position) throws IOException {
        return this.extractor.a(input, position);
    }

    @Override
    public final r0.n_2 b() {
        // Returns the delegate's result as is, not this wrapper.
        return this.extractor.b();
    }

    @Override
    public final void c(final long l, final long l2) {
        this.extractor.c(l, l2);
    }

    @Override
    public final List d() {
        return this.extractor.d();
    }

    @Override
    public final boolean e(final r0.o_2 input) throws EOFException {
        return this.extractor.e(input);
    }

    @Override
    public final void f(final r0.p_2 output) {
        Intrinsics.e("output", output);
        // Only here is the caller's output replaced. The delegate gets a new wrapper on each call,
        // never the output itself.
        this.extractor.f(new D.m_2(output, this.sampleMetadata));
    }

    @Override
    public final void release() {
        // The wrapper holds nothing of its own to free.
        this.extractor.release();
    }
}
