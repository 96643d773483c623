/*
 * Reads values from the current element of an XML resource parser on demand. Id 0 returns the
 * element's shortcutShortLabel as text, and any other id parses an Intent from the element.
 * Resources come from a Lazy, so they are obtained only when a branch needs them. Checked
 * exceptions from parsing pass through sneakyThrow unchanged.
 */
package app.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class XmlShortcutReader extends Lambda implements Function0 {
    public final int switchId;
    public final XmlResourceParser parser;
    public final Lazy resourcesLazy;

    public XmlShortcutReader(XmlResourceParser xmlResourceParser, Lazy resourcesLazy, int switchId) {
        super(0);
        this.switchId = switchId;
        this.parser = xmlResourceParser;
        this.resourcesLazy = resourcesLazy;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.switchId) {
                case 0:
                    XmlResourceParser xmlResourceParser = this.parser;
                    // A result of 0 means the attribute is not a resource reference, so the
                    // literal attribute text is used instead; a missing attribute yields "".
                    int attributeResourceValue = xmlResourceParser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "shortcutShortLabel", 0);
                    String label;
                    if (attributeResourceValue != 0) {
                        label = ((Resources) this.resourcesLazy.getValue()).getString(attributeResourceValue);
                    } else {
                        label = xmlResourceParser.getAttributeValue("http://schemas.android.com/apk/res/android", "shortcutShortLabel");
                        if (label == null) {
                            label = "";
                        }
                    }
                    return label;
                default:
                    XmlResourceParser xmlResourceParser2 = this.parser;
                    // Intent.parseIntent reads the element's attributes and nested children from
                    // the parser, which moves the parser past them.
                    Intent intent = Intent.parseIntent((Resources) this.resourcesLazy.getValue(), xmlResourceParser2, Xml.asAttributeSet(xmlResourceParser2));
                    return intent;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
