package jalvetec.anim.core;

/**
 * A part of a scene that is animated by key frames; scenes such as the bear's pedestal collect
 * theirs in a list of this type.
 */
public interface KeyFrameAnimated {
}
