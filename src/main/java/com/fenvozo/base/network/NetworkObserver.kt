package com.fenvozo.base.network

import com.fenvozo.base.helper.ThreadHelper

/**
 * 콜백을 등록해 두었다가 [callback] 호출 시점에 등록된 관찰자에게 통지하는 객체입니다.
 */
object NetworkObserver {

    /**
     * Set membership means adding the same lambda instance twice still runs it only once per
     * callback.
     */
    private val observers = mutableSetOf<() -> Unit>()

    /**
     * 통지받을 콜백을 등록합니다.
     * 스레드에서 안전하게 동작하도록 심플한 `synchronized` 를 사용합니다.
     */
    @JvmStatic
    fun observe(observer: () -> Unit) {
        synchronized(observers) {
            observers.add(observer)
        }
    }

    /**
     * 등록했던 리스너를 해제합니다.
     * 등록한 동일 람다 참조를 전달해야 합니다(같은 인스턴스가 아니면 제거되지 않음).
     */
    @JvmStatic
    fun remove(listener: () -> Unit) {
        synchronized(observers) {
            observers.remove(listener)
        }
    }

    /**
     * [NetworkObserver.observers] 스냅샷을 기본 워커 스레드에서 순차 실행합니다.
     */
    internal fun callback() {
        // Copy under the lock, then run outside it, so an observer that registers or unregisters
        // does not change this round.
        val runnables = synchronized(observers) { observers.toTypedArray() }
        ThreadHelper.runOnDefaultThread {
            runnables.forEach { snapshotRunnable -> snapshotRunnable() }
        }
    }

}
