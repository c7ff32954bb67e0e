/*
 * Maps an integer selector, fixed at construction, to a newly built component on each get() call.
 * It draws shared parts from a ServiceContainer and reads the Scope session only inside get(). The
 * authenticator branches need the session's auth field to be set by the time get() runs. The
 * wallet-manager branches take repositories and the connector from the container and give further
 * ServiceSupplier and CredentialsSupplier selectors to LazyFactory, so get() itself never calls
 * those suppliers. No result is kept between calls.
 */
package app.provider;

import runtime.Preconditions;
import lang.Scope;

import function.Supplier;

import auth.PrivyAuth;

import authstate.InternalAuthStateRepository;

import ids.RequestIdGenerator;

import factory.LazyFactory;

import lazy.Lazy;

import logging.WalletContext;

import transport.RpcTransport;

import provider.rpc.DefaultRpcProvider;

import wallet.LazyPair;

import embedded.EmbeddedWalletManager;

import rpc.WalletAuthenticator;
import rpc.WebViewWalletConnector;

/**
 * Counterpart of ServiceSwitchProvider with its own selector table. Selectors 0 and 2 build a
 * WalletAuthenticator, selectors 1, 3 and 4 build an EmbeddedWalletManager, and every other value
 * builds a DefaultRpcProvider. ServiceSwitchProvider uses selectors 0, 2 and 5 of this class, so
 * renumbering here changes what those cases receive.
 */
public final class AuthSwitchProvider implements Supplier {

    /**
     * Read on every get() call; any int is accepted, and values outside 0 to 4, negatives
     * included, reach the default branch.
     */
    public final int selector;
    /**
     * Source of the registry-backed parts; every branch reads from it and none changes it.
     */
    public final ServiceContainer container;
    /**
     * Read only inside get(), so a field set on the session after construction is still seen; it
     * is also handed unchanged to each nested supplier and factory.
     */
    public final Scope session;

    /**
     * Stores its arguments without checks; a null container or session is not caught here, and
     * get() is the first place that dereferences them.
     */
    public AuthSwitchProvider(final ServiceContainer container, final Scope session, final int idSelector) {
        this.selector = idSelector;
        this.container = container;
        this.session = session;
    }

    // Builds the component picked by the selector.
    @Override
    public final Object get() {
        switch (this.selector) {
            case 0: {
                // Read when get() runs, not when this supplier is created, so the supplier can be
                // built before the session's auth field is filled as long as it is filled by the
                // time of the call.
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    // Lets the compiler treat the branch as ending after the helper; if the helper
                    // ever returned, throw null would itself raise a NullPointerException.
                    throw null;
                }
                // Pairs the container's credentials with the session's auth object; a non-null
                // value of another type fails the cast with ClassCastException.
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 1:
                final ServiceContainer container2 = this.container;
                // Cases 1, 3 and 4 run the same steps and differ only in nested selectors:
                // ServiceSupplier 16 and 17, 20 and 21, or 22 and 23, with CredentialsSupplier 7,
                // 9 or 10. No wallet-manager case in ServiceSwitchProvider uses any of these
                // numbers.
                final WalletContext walletContext2 = container2.createWalletContext();
                final InternalAuthStateRepository auth2 = container2.getInternalAuthStateRepository();
                final WebViewWalletConnector connector2 = container2.getWebViewWalletConnector();
                final Lazy lazyWalletStorage2 = container2.getLazyWalletStore();
                // Handed to LazyFactory rather than called, so this method never runs the
                // ServiceSupplier itself.
                final Lazy lazyInferredValue2 = LazyFactory.create(new ServiceSupplier(container2, session, 16));
                final LazyPair walletAndSigner2 = new LazyPair(lazyWalletStorage2, lazyInferredValue2);
                final Lazy unnamed2 = LazyFactory.create(new CredentialsSupplier(session, 7));
                // The state-store partner takes the next ServiceSupplier selector after the
                // wallet-store partner, 17 after 16 here.
                final LazyPair lifecycleManager2 = new LazyPair(container2.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(container2, session, 17)));
                // Both pairs are LazyPair, so swapping their positions would still compile; the
                // wallet-store pair goes fourth and the state-store pair last.
                final EmbeddedWalletManager embeddedWalletManager2 = new EmbeddedWalletManager(
                        walletContext2, auth2,
                        connector2, walletAndSigner2, unnamed2,
                        container2.getAppConfigRepository(), lifecycleManager2);
                return embeddedWalletManager2;

            case 2: {
                final Object privyAuth = this.session.privyAuth;
                if (privyAuth == null) {
                    Preconditions.throwUninitializedProperty("privyAuth");
                    throw null;
                }
                return new WalletAuthenticator(
                        this.container.credentials,
                        (PrivyAuth) privyAuth);
            }
            case 3:
                final ServiceContainer container3 = this.container;
                final WalletContext walletContext3 = container3.createWalletContext();
                final InternalAuthStateRepository auth3 = container3.getInternalAuthStateRepository();
                final WebViewWalletConnector connector3 = container3.getWebViewWalletConnector();
                final Lazy lazyWalletStorage3 = container3.getLazyWalletStore();
                final Lazy lazyInferredValue3 = LazyFactory.create(new ServiceSupplier(container3, session, 20));
                final LazyPair walletAndSigner3 = new LazyPair(lazyWalletStorage3, lazyInferredValue3);
                final Lazy unnamed3 = LazyFactory.create(new CredentialsSupplier(session, 9));
                final LazyPair lifecycleManager3 = new LazyPair(container3.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(container3, session, 21)));
                final EmbeddedWalletManager embeddedWalletManager3 = new EmbeddedWalletManager(
                        walletContext3, auth3,
                        connector3, walletAndSigner3, unnamed3,
                        container3.getAppConfigRepository(), lifecycleManager3);
                return embeddedWalletManager3;
            case 4:
                final ServiceContainer container4 = this.container;
                final WalletContext walletContext4 = container4.createWalletContext();
                final InternalAuthStateRepository auth4 = container4.getInternalAuthStateRepository();
                final WebViewWalletConnector connector4 = container4.getWebViewWalletConnector();
                final Lazy lazyWalletStorage4 = container4.getLazyWalletStore();
                final Lazy lazyInferredValue4 = LazyFactory.create(new ServiceSupplier(container4, session, 22));
                final LazyPair walletAndSigner4 = new LazyPair(lazyWalletStorage4, lazyInferredValue4);
                final Lazy unnamed4 = LazyFactory.create(new CredentialsSupplier(session, 10));
                final LazyPair lifecycleManager4 = new LazyPair(container4.getLazyStateStore(),
                        LazyFactory.create(new ServiceSupplier(container4, session, 23)));
                final EmbeddedWalletManager embeddedWalletManager4 = new EmbeddedWalletManager(
                        walletContext4, auth4,
                        connector4, walletAndSigner4, unnamed4,
                        container4.getAppConfigRepository(), lifecycleManager4);
                return embeddedWalletManager4;
            // Catches every selector other than 0 to 4. ServiceSwitchProvider case 27 passes 5 and
            // depends on getting this DefaultRpcProvider. A case 5 here would change what that
            // wallet manager's Lazy yields.
            default:
                final ServiceContainer b = this.container;
                // Each call builds a new transport around a new NetworkClient from the container
                // and passes RequestIdGenerator(1), the same argument every transport in
                // ServiceSwitchProvider uses.
                return new DefaultRpcProvider(
                        new RpcTransport(
                                b.getNetworkClient(),
                                new ComponentFactory2(b, session, 2),
                                b.appId,
                                b.httpConfig,
                                new RequestIdGenerator(1)));
        }
    }
}
