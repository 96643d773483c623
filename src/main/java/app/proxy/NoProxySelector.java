package app.proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * A {@link ProxySelector} that always selects {@link Proxy#NO_PROXY}, so
 * connections go directly.
 */
public final class NoProxySelector extends ProxySelector
{
  /**
   * The selector keeps no state, so one shared instance serves every caller.
   */
  public static final NoProxySelector INSTANCE = new NoProxySelector();

  /**
   * Returns a {@link List} containing only {@link Proxy#NO_PROXY}.
   */
  @Override
  public List<Proxy> select(final URI uri)
  {
    // Rejects null as the ProxySelector contract requires, before returning the direct route.
    if (uri == null)
      throw new IllegalArgumentException("uri must not be null");
    return CollectionsKt.listOf(Proxy.NO_PROXY);
  }

  @Override
  public void connectFailed(
      final URI uri, final SocketAddress sa, final IOException ioe)
  {
    // Nothing to do — there is no fallback proxy to retry through.
  }
}
