/*
 * Holds the AppLovin SDK; reading it before assignment throws.
 */
package app.maxads

import com.applovin.sdk.AppLovinSdk

object MaxSdkHolder {
    lateinit var appLovinSdk: AppLovinSdk
}
