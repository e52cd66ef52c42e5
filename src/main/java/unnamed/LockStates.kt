/*
 * Holds shared lock status singletons and two flows built on the locked and unlocked statuses. The
 * getters hand back the same instances on every call, while createLockState builds a new
 * LockStateImpl each time.
 */
@file:JvmName("LockStates")

package unnamed

val lockFailStatus = LockStatus("LOCK_FAIL")

private val unlockFailStatus = LockStatus("UNLOCK_FAIL")

private val lockedStatus = LockStatus("LOCKED")

private val unlockedStatus = LockStatus("UNLOCKED")

private val lockedFlow = LockStatusFlow(lockedStatus)

private val unlockedFlow = LockStatusFlow(unlockedStatus)

/**
 * Creates a new lock, unlocked unless [locked] is set.
 */
fun createLockState(locked: Boolean = false): LockState =
    LockStateImpl(locked)

fun getLockedFlow() = lockedFlow

fun getUnlockedFlow() = unlockedFlow

fun getLockedStatus() = lockedStatus

fun getUnlockedStatus() = unlockedStatus

fun getUnlockFailStatus() = unlockFailStatus
