/*
 * A Monitor built from flags, declaring no members of its own.
 */
package factories

import monitor.Monitor

class DefaultFactory(flags: Int) : Monitor
