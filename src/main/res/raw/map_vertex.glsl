// Shared vertex shader of the map programs. aPosition is x, y (and an unused z); aCoordinate is the
// texture coordinate of textured quads; aColor is set only for coloured lines.
attribute vec3 aPosition;
attribute vec2 aCoordinate;
attribute vec4 aColor;
uniform mat4 aMatrix;
uniform float aPointSize;
varying vec2 vCoordinate;
varying vec4 vColor;

void main() {
    gl_Position = aMatrix * vec4(aPosition.xy, 0.0, 1.0);
    gl_PointSize = aPointSize;
    vCoordinate = aCoordinate;
    vColor = aColor;
}
