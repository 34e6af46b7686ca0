// Stand-in for the TopOn SDK (com.anythink): download confirm info (the stand-in never asks for one).
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
