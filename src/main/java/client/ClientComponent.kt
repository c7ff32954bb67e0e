/*
 * Carries the network client, logger and analytics ids that sending needs. The no-argument
 * constructor leaves them unset, and reading one before it is set throws.
 */
package client

import analytics.ClientAnalyticsIdRepository
import logging.Logger
import network.NetworkClient

/** What the analytics manager sends with; plugins are components too. */
open class ClientComponent protected constructor() {
    lateinit var networkClient: NetworkClient
        private set
    lateinit var logger: Logger
        private set
    lateinit var analyticsIds: ClientAnalyticsIdRepository
        private set

    constructor(networkClient: NetworkClient, logger: Logger, analyticsIds: ClientAnalyticsIdRepository) : this() {
        this.networkClient = networkClient
        this.logger = logger
        this.analyticsIds = analyticsIds
    }
}
