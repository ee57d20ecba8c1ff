package com.jalvirix.plexauth

/** One call to a Plex Media Server: its base URL, the token to send, and the machine it must be. */
class SectionRequest(val baseUrl: String, val token: String, val machineIdentifier: String)
