// Stand-in for the Open Measurement service script (OM SDK 1.4.10) that native and HTML ad
// sessions load; the measuring itself is the stand-in OM SDK's (stubs/java/com/iab/omid).
window.omidStandIn = true;
