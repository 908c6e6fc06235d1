package com.lannoren.appmakerstorenative.utils

class CustomAppVerifier {
    /**
     * Both sides are fixed literals, so the result never changes within a build.
     */
    companion object {
        // Compares this build's application id with the WeGou one
        fun isWeGou() = "com.cariapps.apps.appIMGO" == "pro.pifagou.appWeGou"
    }
}
