package app.ui;

import android.util.Log;

public final class Hdr10FallbackRenderer extends r0.u_2 {
    public final A.b_2 formatMapper;

    public Hdr10FallbackRenderer(r0.H_2 audioSink, A.b_2 formatMapper) {
        super(audioSink);
        this.formatMapper = formatMapper;
    }

    @Override
    public final void d(X.p_2 format) {
        T2.i.e("format", format);
        // The mapper may return a different format. The player always receives the mapped one.
        X.p_2 mappedFormat = (X.p_2) ((S2.l_2) this.formatMapper.Z).invoke(format);
        // This is a reference comparison, so only a different instance from the mapper is logged.
        if (mappedFormat != format) {
            String str = mappedFormat.k;
            StringBuilder sb = new StringBuilder();
            sb.append("player: HDR10 base-layer fallback ");
            sb.append(format.k);
            sb.append(" -> ");
            sb.append(str);
            Log.d("twig", sb.toString());
        }
        super.d(mappedFormat);
    }
}
