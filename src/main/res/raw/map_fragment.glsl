// Textured quads leave the aColor array off, so vColor is the default (0, 0, 0, 1) and the texture
// is sampled; coloured lines pass their colour in aColor.
precision mediump float;
uniform sampler2D uTexture;
varying vec2 vCoordinate;
varying vec4 vColor;

void main() {
    if (vColor.r + vColor.g + vColor.b > 0.0) {
        gl_FragColor = vColor;
    } else {
        gl_FragColor = texture2D(uTexture, vCoordinate);
    }
}
