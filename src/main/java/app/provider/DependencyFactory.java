/*
 * Supplies services for the container by switching on an index fixed at construction; get returns
 * one object per branch, built from container fields or other container getters. Several branches
 * fetch a dependency from the container's registry under a string key, offering a nested
 * DependencyFactory as the builder. This forms chains such as auth state repository 0 → 1 → 5 → 8
 * and client analytics id repository fallback → 3 → 4, where the last step creates the key-value
 * store. Branch 10 assembles the configured HTTP client wrapped in an ApiClient.
 */
package app.provider;

import lang.Preconditions;
import lang.IndexedLambda;

import config.AppConfigRepository;

import embedded.wallet.AuthServiceAdapter;

import authstate.InternalAuthStateRepository;

import concurrent.TaskSupport;
import concurrent.TaskKey;

import auth.persistence.AuthSessionDataStoreHolder;
import auth.persistence.RealAuthSessionDataStore;

import network.ApiClient;
import network.NetworkClient;
import network.DefaultRequestConfigurer;
import network.HttpConfig;

import android.content.Context;

import app.wallet.WalletManager;

import http.plugins.BasePlugin;
import http.plugins.DefaultRequestPlugin;
import http.plugins.PluginRegistry;

import attributes.AttributeSet;

import security.Credentials;

import refresh.AuthRefreshService;
import refresh.AuthRefreshCoordinator;

import function.Supplier;

import app.bridge.mapping.PayloadMapper;

import service.AuthService;

import analytics.persistence.ClientAnalyticsIdDataStoreHolder;
import analytics.persistence.RealClientAnalyticsIdDataStore;
import analytics.persistence.ConfigLambda;
import analytics.persistence.DataStoreFileLambda;

import support.SessionConfigLambda;

import store.KeyValueStore;

import storage.StoreFactory;

import lambdas.ProducerLambda;
import lambdas.PluginConfigLambda;

import analytics.ClientAnalyticsIdRepository;
import analytics.AnalyticsManager;

import client.ClientComponent;

import http.ClientConfig;
import http.ConfiguredClient;
import http.EngineFactory;

import http.response.ResponsePlugin;

import http.request.RequestPlugin;

import engine.ClientEngine;
import engine.EngineConfig;

import context.ContextElement;

import wrapper.FactoryWrapper;

import logging.Logger;

/**
 * A Supplier whose get result depends on caseIndex. Indices 0–12 have their own branch, and any
 * other value, such as the 13 used by branch 6, builds the client analytics id repository.
 */
public final class DependencyFactory implements Supplier {
    public final int caseIndex;
    public final ServiceContainer container;

    public DependencyFactory(ServiceContainer serviceContainer, int i) {
        this.caseIndex = i;
        this.container = serviceContainer;
    }

    /**
     * Every case returns, so only unmatched indices reach the code after the switch.
     */
    @Override
    public final Object get() {
        ServiceContainer serviceContainer = this.container;
        int n = this.caseIndex;
        switch (n) {
            case 0: {
                // The value is cast to RealAuthSessionDataStore even though the key names
                // AuthSessionDataStore. The builder offered, branch 1, returns what the registry
                // holds under the RealAuthSessionDataStore key, which branch 5 builds.
                RealAuthSessionDataStore dataStore = (RealAuthSessionDataStore)serviceContainer.registry.getOrCreate("io.privy.auth.persistence.AuthSessionDataStore", new DependencyFactory(serviceContainer, 1));
                return new InternalAuthStateRepository(dataStore);
            }
            case 1: {
                RealAuthSessionDataStore dataStore = (RealAuthSessionDataStore)serviceContainer.registry.getOrCreate("io.privy.auth.persistence.RealAuthSessionDataStore", new DependencyFactory(serviceContainer, 5));
                Preconditions.checkParameter(dataStore, "$receiver");
                return dataStore;
            }
            case 2: {
                // The adapter wraps the AuthService the container creates; no registry lookup is
                // involved.
                AuthService authService = serviceContainer.createAuthService();
                return new AuthServiceAdapter(authService);
            }
            case 3: {
                // The holder comes from branch 4, and the store returned here is what the fallback
                // path fetches.
                ClientAnalyticsIdDataStoreHolder holder = (ClientAnalyticsIdDataStoreHolder)serviceContainer.registry.getOrCreate("io.privy.analytics.persistence.ClientAnalyticsIdDataStoreHolder", new DependencyFactory(serviceContainer, 4));
                return new RealClientAnalyticsIdDataStore(holder);
            }
            case 4: {
                Context context = serviceContainer.appContext;
                ConfigLambda configLambda = new ConfigLambda(0);
                FactoryWrapper factoryWrapper = new FactoryWrapper(configLambda);
                DataStoreFileLambda fileLambda = new DataStoreFileLambda(context, 0);
                // StoreFactory builds the analytics key-value store from a wrapped config lambda
                // and a file producer over the app Context. Branch 8 uses the same recipe with
                // other arguments (ConfigLambda 5, DataStoreFileLambda 1, ProducerLambda 3).
                KeyValueStore store = StoreFactory.create(factoryWrapper, new ProducerLambda(1, fileLambda));
                return new ClientAnalyticsIdDataStoreHolder(store);
            }
            case 5: {
                // The holder comes from branch 8; the store built here is what branch 1 returns
                // and branch 0 wraps.
                AuthSessionDataStoreHolder holder = (AuthSessionDataStoreHolder)serviceContainer.registry.getOrCreate("io.privy.auth.persistence.AuthSessionDataStoreHolder", new DependencyFactory(serviceContainer, 8));
                SessionConfigLambda sessionConfigLambda = new SessionConfigLambda(26);
                return new RealAuthSessionDataStore(holder, sessionConfigLambda);
            }
            case 6: {
                NetworkClient networkClient = serviceContainer.getNetworkClient();
                Logger logger = serviceContainer.createWalletContext();
                // Index 13 has no case, so this factory takes the fallback path and yields a
                // ClientAnalyticsIdRepository, which the cast on the next line relies on.
                DependencyFactory dependencyFactory = new DependencyFactory(serviceContainer, 13);
                ClientAnalyticsIdRepository repository = (ClientAnalyticsIdRepository)serviceContainer.registry.getOrCreate("io.privy.analytics.ClientAnalyticsIdRepository", dependencyFactory);
                ClientComponent component = new ClientComponent(networkClient, logger, repository);
                return new AnalyticsManager(component);
            }
            case 7: {
                Credentials credentials = serviceContainer.credentials;
                Logger logger = serviceContainer.createWalletContext();
                // The auth state repository comes from a container getter here rather than from a
                // nested factory.
                InternalAuthStateRepository authStateRepository = serviceContainer.getInternalAuthStateRepository();
                return new AuthRefreshService(credentials, logger, authStateRepository);
            }
            case 8: {
                Context context = serviceContainer.appContext;
                ConfigLambda configLambda = new ConfigLambda(5);
                FactoryWrapper factoryWrapper = new FactoryWrapper(configLambda);
                DataStoreFileLambda fileLambda = new DataStoreFileLambda(context, 1);
                KeyValueStore store = StoreFactory.create(factoryWrapper, new ProducerLambda(3, fileLambda));
                return new AuthSessionDataStoreHolder(store);
            }
            case 9: {
                Credentials credentials = serviceContainer.credentials;
                Logger logger = serviceContainer.createWalletContext();
                return new WalletManager(credentials, logger, 1);
            }
            case 10: {
                HttpConfig httpConfig = serviceContainer.httpConfig;
                Logger logger = serviceContainer.createWalletContext();
                String appId = serviceContainer.appId;
                String clientId = serviceContainer.clientId;
                String appPackage = serviceContainer.appPackage;
                IndexedLambda loggerLambda = new IndexedLambda(3, logger);
                // The container's Logger is captured in an IndexedLambda and turned into a plugin
                // named CustomLoggerPlugin, which is installed below after the response plugin.
                ClientComponent loggerPlugin = PayloadMapper.createPlugin("CustomLoggerPlugin", new PluginConfigLambda(13), loggerLambda);
                Preconditions.checkParameter(EngineFactory.INSTANCE, "engineFactory");
                ClientConfig clientConfig = new ClientConfig();
                // Set on the config before any plugin is installed.
                clientConfig.validateResponses = true;
                clientConfig.install(BasePlugin.KEY, new ConfigLambda(14));
                clientConfig.install(ResponsePlugin.KEY, new ConfigLambda(18));
                clientConfig.install(loggerPlugin, new ConfigLambda(18));
                // The default request configuration is built from the container's httpConfig,
                // appId, clientId and appPackage.
                DefaultRequestConfigurer requestConfigurer = new DefaultRequestConfigurer(httpConfig, appId, clientId, appPackage, 0);
                AttributeSet attributes = PluginRegistry.ATTRIBUTES;
                clientConfig.install(DefaultRequestPlugin.KEY, new IndexedLambda(7, requestConfigurer));
                clientConfig.install(RequestPlugin.KEY, new ConfigLambda(15));
                ConfigLambda engineConfig = clientConfig.engineConfig;
                Preconditions.checkParameter(engineConfig, "block");
                Object defaults = ClientEngine.DEFAULTS;
                EngineConfig config = new EngineConfig();
                config.configurator = new ConfigLambda(20);
                config.capacity = 10;
                // Capacity 10 and the configurator are set before the engineConfig block taken
                // from clientConfig runs, so the block can override them.
                engineConfig.invoke(config);
                ClientEngine engine = new ClientEngine(config);
                ConfiguredClient client = new ConfiguredClient(engine, clientConfig);
                TaskKey taskKey = TaskKey.INSTANCE;
                // The client's coroutine context must hold an element under TaskKey; it is checked
                // for null and cast to TaskSupport. A completion callback capturing the engine is
                // then attached.
                ContextElement element = client.coroutineContext.get(taskKey);
                Preconditions.checkNotNull(element);
                ((TaskSupport)element).onCompletion(new IndexedLambda(5, engine));
                return new ApiClient(client);
            }
            case 11: {
                NetworkClient networkClient = serviceContainer.getNetworkClient();
                Logger logger = serviceContainer.createWalletContext();
                String appId = serviceContainer.appId;
                return new AppConfigRepository(networkClient, appId, logger);
            }
            case 12: {
                // This refreshService is an auth.AuthRefreshService from a container getter, a
                // different type from the refresh.AuthRefreshService that branch 7 builds.
                auth.AuthRefreshService refreshService = serviceContainer.getAuthRefreshService();
                Logger logger = serviceContainer.createWalletContext();
                Credentials credentials = serviceContainer.credentials;
                return new AuthRefreshCoordinator(refreshService, credentials, logger);
            }
        }
        // Fallback for indices outside 0–12: the data store comes from branch 3, which draws its
        // holder from branch 4.
        RealClientAnalyticsIdDataStore dataStore = (RealClientAnalyticsIdDataStore)serviceContainer.registry.getOrCreate("io.privy.analytics.persistence.RealClientAnalyticsIdDataStore", new DependencyFactory(serviceContainer, 3));
        Preconditions.checkParameter(dataStore, "$receiver");
        return new ClientAnalyticsIdRepository(dataStore);
    }
}
