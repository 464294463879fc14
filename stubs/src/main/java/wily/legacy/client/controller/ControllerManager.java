// Stand-in for Legacy4J: the controller handler passed to screens that simulate key actions.
package wily.legacy.client.controller;

public class ControllerManager {
}
