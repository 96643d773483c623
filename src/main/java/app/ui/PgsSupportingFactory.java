package app.ui;

/**
 * Wraps a decoder factory and takes over "application/pgs" formats, matched without regard to
 * case. Those formats get a DvbSubtitleDecoder.
 */
public final class PgsSupportingFactory implements O0.i, m0.d_2 {

    public final A2.w_2 delegate;

    public PgsSupportingFactory(int i) {
        A2.w_2 factory;
        // Both branches build the same delegate, so the argument does not change behavior.
        switch (i) {
            case 1:
                factory = new A2.w_2(19);
                break;
            default:
                factory = new A2.w_2(19);
                break;
        }
        this.delegate = factory;
    }

    @Override
    public int d(X.p_2 format) {
        T2.i.e("format", format);
        // PGS formats report 2 here without asking the delegate.
        return "application/pgs".equalsIgnoreCase(format.n) ? 2 : this.delegate.d(format);
    }

    @Override
    public O0.k_2 h(X.p_2 format) {
        T2.i.e("format", format);
        return "application/pgs".equalsIgnoreCase(format.n) ? new DvbSubtitleDecoder() : this.delegate.h(format);
    }

    @Override
    public boolean supportsFormat(X.p_2 format) {
        T2.i.e("format", format);
        return "application/pgs".equalsIgnoreCase(format.n) || this.delegate.supportsFormat(format);
    }
}
