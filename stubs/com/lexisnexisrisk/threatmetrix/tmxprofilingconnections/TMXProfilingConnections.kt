// Stand-in for the ThreatMetrix SDK's connection settings; it connects nowhere.
package com.lexisnexisrisk.threatmetrix.tmxprofilingconnections

import java.util.concurrent.TimeUnit

class TMXProfilingConnections {
  fun setConnectionTimeout(timeout: Int, unit: TimeUnit) = this
  fun setRetryTimes(times: Int) = this
}
