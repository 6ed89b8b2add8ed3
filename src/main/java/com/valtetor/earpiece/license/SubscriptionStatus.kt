/*
 * Subscription state is exactly one of three cases: active with expiry and tier, expired at a
 * timestamp, or a ticket-limited trial.
 */
package com.valtetor.earpiece.license

sealed class SubscriptionStatus {
    data class Active(
        val expiresAtMillis: Long,
        val daysLeft: Long,
        val tier: String,
        val isOffline: Boolean
    ) : SubscriptionStatus()

    data class Expired(
        val expiredAtMillis: Long
    ) : SubscriptionStatus()

    data class FreeTrial(
        val allowedTicketsCount: Int = 3
    ) : SubscriptionStatus()
}
