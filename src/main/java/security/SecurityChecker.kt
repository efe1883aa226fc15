package security

import android.content.Context
import detection.RootDetector
import app.rootcheck.SecurityProbe

class SecurityChecker {
    fun getRiskScore(context: Context): Int {
        val riskScore = SecurityProbe(context)
        // Each check that finds a root trace, and a rooted verdict, adds one, so the count runs
        // from 0 to 12.
        var score = 0
        if (riskScore.isCheck1) score++
        if (riskScore.isCheck2) score++
        if (riskScore.isCheck3) score++
        if (riskScore.isCheck4) score++
        if (riskScore.isCheck5) score++
        if (riskScore.isCheck6) score++
        if (riskScore.isCheck7) score++
        if (riskScore.isCheck8) score++
        if (riskScore.isCheck9) score++
        if (riskScore.isCheck10) score++
        if (riskScore.isCheck11) score++
        if (RootDetector.isRooted) score++

        return score
    }
}
