package factories

import monitor.Monitor

class DefaultFactory(val flags: Int) : Monitor
