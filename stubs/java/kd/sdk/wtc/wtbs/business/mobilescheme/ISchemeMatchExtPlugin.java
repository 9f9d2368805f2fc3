// Stand-in for the sibling base app's extension point that picks one mobile scheme per attendance file.
package kd.sdk.wtc.wtbs.business.mobilescheme;

public interface ISchemeMatchExtPlugin {
}
