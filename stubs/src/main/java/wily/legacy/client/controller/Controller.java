// Stand-in for Legacy4J: a connected controller.
package wily.legacy.client.controller;

public interface Controller {
    String getName();
}
