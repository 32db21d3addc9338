// Stand-in for Epic Fight's renderer of a patched entity.
package yesman.epicfight.client.renderer.patched.entity;

public class PatchedEntityRenderer {}
