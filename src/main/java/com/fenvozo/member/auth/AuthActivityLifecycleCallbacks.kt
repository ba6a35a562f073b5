package com.fenvozo.member.auth

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.fenvozo.base.log.Logger
import com.fenvozo.base.log.model.LogLevel
import com.fenvozo.base.util.Utils

/**
 * Holds the application context. Work happens only when leaving the deactivated state, so
 * switching between activities while in the foreground does nothing.
 */
internal class AuthActivityLifecycleCallbacks(private val context: Context) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // 비활성화 후 복구
        if (Auth.isDeactivated) {
            Auth.isDeactivated = false

            // activate 로그 추가
            Auth.addAuthLog(context,"activate")

            // heartbeat 로그 추가
            Auth.addAuthLog(context, "heartbeat", isFlush = true)

            // 토큰 유효시
            Auth.runGamePlayTimer(Auth.getAccessToken())

            // 인증 서버 주기적 접근 타이머 시작
            Auth.runHeartbeatTimer(context)

            // 로그
            Logger.trace(LogLevel.INFO, "MemberAuth.activate")

            // 토큰 갱신 타이머 생성
            if(Auth.tokenRefreshJob == null) {
                val token = Auth.getAccessToken()

                if(token != null && token.hasToken()) {
                    token.refresh(context, RefreshTimerStarter(context))
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {
        // 백그라운드 진입시
        if(Utils.isForeground(context) == false) {
            // 비활성화 처리
            Auth.isDeactivated = true

            // 플레이 시간 제한 타이머 취소 (누적 플레이 시간은 클래스 멤버 변수에 유지됨)
            Auth.cancelGamePlayTimer()

            // 인증 서버 주기적 접근 타이머 취소
            Auth.heartbeatJob?.cancel()
            Auth.heartbeatJob = null

            // 로그
            Logger.trace(LogLevel.INFO, "MemberAuth.deactivate")

            // 로그
            Auth.addAuthLog(context, "deactivate",isFlush = true)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
