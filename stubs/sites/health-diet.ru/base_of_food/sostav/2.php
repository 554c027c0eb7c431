<html><head><meta charset="utf-8"><title>Груша</title></head><body>
<h4>Химический состав продукта <u>"Груша"</u></h4>
<span class="nutrition"><span class="type">Калорийность</span> <span class="value">42</span> кКал</span>
<span class="nutrition"><span class="type">Белки</span> <span class="value">0.4</span> г</span>
<span class="nutrition"><span class="type">Жиры</span> <span class="value">0.3</span> г</span>
<span class="nutrition"><span class="type">Углеводы</span> <span class="value">10.9</span> г</span>
<span class="nutrition"><span class="type">Кальций</span> <span class="value">19</span> мг</span>
</body></html>
