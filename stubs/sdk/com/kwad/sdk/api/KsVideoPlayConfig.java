// Stand-in for the Kuaishou SDK (com.kwad.sdk.api): play options of a show (the callers pass null).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
}
