/*
 * Launcher activity that places the matches screen in its container. It forwards the sign-in
 * result to that screen, because the sign-in flow is started for result against this activity.
 */
package com.dravabex.wayofthedragon.presentation.home

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dravabex.game_framework.Constants
import com.dravabex.game_framework.presentation.home.MatchesFragment
import com.dravabex.wayofthedragon.R

/**
 * The launcher: hosts the home screen, MatchesFragment. The sign-in screen is started on this
 * activity (UserLogInRemoteDataSource), so its result is handed on to the fragment.
 */
class HomeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // On recreation the fragment manager restores the fragment itself. Replacing it again
        // would throw away the restored instance.
        if (savedInstanceState == null)
            // commitNow runs the transaction synchronously, so the fragment exists as soon as
            // onCreate returns.
            supportFragmentManager.beginTransaction()
                .replace(R.id.homeContainer, MatchesFragment())
                .commitNow()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are not forwarded.
        if (requestCode == Constants.RC_LOG_IN)
            // This looks up whichever fragment currently fills the container. If there is none,
            // the result is dropped.
            supportFragmentManager.findFragmentById(R.id.homeContainer)
                ?.onActivityResult(requestCode, resultCode, data)
    }
}
